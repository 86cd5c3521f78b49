package com.google.firebase.iid;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Firebase's instance id: the code reads the field h, the instance's token
 * listeners, which the library served on Maven Central does not have.
 */
public class FirebaseInstanceId {
    public final Collection h = new ArrayList();
}

package unnamed;

import java.util.HashMap;

/** Pending requests by key. */
public class RequestMap extends HashMap<Object, Object> {
}

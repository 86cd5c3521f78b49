package unnamed;

import java.util.ArrayList;

public class ListBuilder extends ArrayList<Object> {

    public ListBuilder(int capacity) {
        super(capacity);
    }
}

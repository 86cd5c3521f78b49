/*
 * Parses the XML read from an input stream, for the given URI, into an object.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface StreamParser {

    Object parseXml(Uri uri, LoadInputStream inputStream) throws IOException;
}

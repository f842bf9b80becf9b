/*
 * Collects files for a multipart upload, keyed by part name; adding a second file under an
 * existing name replaces the first, and the setter swaps out the whole map.
 */
package network.connect.service;

import java.io.File;
import java.util.HashMap;

public class MultiPartFile {

    private HashMap<String , File> multiPartFile;

    public MultiPartFile()
    {
        multiPartFile = new HashMap<>();
    }

    public HashMap<String, File> getMultiPartFile() {
        return multiPartFile;
    }

    public void setMultiPartFile(HashMap<String, File> multiPartFile) {
        this.multiPartFile = multiPartFile;
    }

    public void addMultiPartFile(String file_name, File file_paht)
    {
        this.multiPartFile.put(file_name , file_paht);
    }
}

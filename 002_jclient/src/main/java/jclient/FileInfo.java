package jclient;

/**
 * Data, ora e dimensione di un file del server, come le manda # FILEINFO e come restano nel file
 * "_info" della cache: due FileInfo uguali dicono che la copia in cache e' quella del server.
 */
public class FileInfo {

    private final String data;
    private final String ora;
    private final int size;

    public FileInfo(String data, String ora, int size) {
        this.data = data;
        this.ora = ora;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        // A null or any other type is never equal.
        if (!(o instanceof FileInfo)) {
            return false;
        }
        FileInfo f = (FileInfo) o;
        // data and ora are compared as text, so the same moment written in another format counts
        // as a different file.
        return data.equals(f.data) && ora.equals(f.ora) && size == f.size;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal FileInfo objects always have equal
        // hashes.
        return (data + " " + ora).hashCode() * 31 + size;
    }

    /** La riga del file "_info": "data ora dimensione". */
    @Override
    public String toString() {
        return data + " " + ora + " " + size;
    }
}

/*
 * A video entry that can travel between screens as a Parcelable or as a Serializable. Equality and
 * hashing use only id, path, subtitle and title, so two entries that differ only in folder,
 * duration or date count as the same. The parcel constructor reads fields in the order
 * writeToParcel writes them, and CREATOR ties the two together.
 */
package renmelix.videoplayer.sixvideoplayer.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Track implements Parcelable, Serializable {

    public String id,subtitle,title,bucketId,source,duration,path,dateAdded,bucketName;
    public String extra="";
    public String resolution;
    /**
     * Starts as true for every entry built with the no-argument constructor; only the parcel
     * constructor sets it otherwise.
     */
    private boolean isFavorite =true;
    private int flags;
    public Track() {
        duration="";
        extra="";
    }

    /**
     * Must read in the same order as writeToParcel: title comes before bucketId, and the two ints
     * sit between path and dateAdded. Changing one side without the other shifts every later
     * field.
     */
    public Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        bucketId = in.readString();
        bucketName = in.readString();
        source = in.readString();
        duration = in.readString();
        subtitle = in.readString();
        path = in.readString();
        isFavorite = in.readInt() == 1;
        flags = in.readInt();
        dateAdded=in.readString();
        extra=in.readString();
    }

    public int describeContents() {
        return 0;
    }
    /**
     * Compares id, path, subtitle and title in turn, treating two nulls as equal; the first
     * difference returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Track other = (Track) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (path == null) {
            if (other.path != null)
                return false;
        } else if (!path.equals(other.path))
            return false;
        if (subtitle == null) {
            if (other.subtitle != null)
                return false;
        } else if (!subtitle.equals(other.subtitle))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Mixes the same four fields as equals using the usual multiplier of 31, with a null field
        // adding 0, so equal entries give equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((subtitle == null) ? 0 : subtitle.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeString(source);
        dest.writeString(duration);
        dest.writeString(subtitle);
        dest.writeString(path);
        dest.writeInt(isFavorite ? 1 : 0);
        // The flags field is written here, not the method's flags argument.
        dest.writeInt(this.flags);
        dest.writeString(this.dateAdded);
        // Concatenation always writes text; when extra is null, the four characters "null" go into
        // the parcel.
        dest.writeString(""+extra);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}

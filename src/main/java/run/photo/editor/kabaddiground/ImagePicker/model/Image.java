/*
 * Parcelable image record holding the MediaStore ID, display name and file path, carried between
 * the picker and its caller in intent extras.
 */
package run.photo.editor.kabaddiground.ImagePicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public long id;
    public String name, path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order (id, then name, then path) must match the reads in createFromParcel.
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads run in the order they
            // were written.
            return new Image(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

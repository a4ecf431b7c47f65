/*
 * A product category, id and name, that can travel in an Android Parcel. writeToParcel writes id
 * then name, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package net.selderix.mc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {
    int    id;
    String name;

    /**
     * Reads in the order writeToParcel wrote; a mismatch would shift every later value.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}

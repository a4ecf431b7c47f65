/*
 * Holds one delivery address and can travel inside an Intent or Bundle as a Parcelable.
 * writeToParcel writes the id and then the seven strings in field order. The Parcel constructor
 * reads them back in that same order through the main constructor, so the two must change
 * together.
 */
package net.selderix.mc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
    int    id;
    String name;
    String phone;
    String email;
    String address;
    String zip;
    String city;
    String country;

    public Address(int id, String name, String phone, String email, String address, String zip, String city, String country) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.zip = zip;
        this.city = city;
        this.country = country;
    }

    protected Address(Parcel in) {
        // Java evaluates arguments left to right, so each readString fills the parameter in the
        // order writeToParcel wrote it.
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    /**
     * The platform uses this static CREATOR to rebuild an Address from a parcel or to make an
     * array of them.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(zip);
        dest.writeString(city);
        dest.writeString(country);
    }

    /**
     * One line, e.g. "Anna Berg, +49 30 1234, Hauptstr. 5, 10115 Berlin, Germany".
     */
    @Override
    public String toString() {
        // A null field prints as the word null, and zip and city are joined by a space, not a
        // comma.
        return String.format("%s, %s, %s, %s %s, %s", name, phone, address, zip, city, country);
    }
}

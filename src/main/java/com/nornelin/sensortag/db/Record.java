/*
 * Record is both a DBFlow model and a Parcelable. Its fields are stored through the generated
 * adapter. The samples linked by record id are fetched lazily by getTimeRecords and deleted
 * together with the record. Parceling carries the stored fields but not the sample list, which the
 * receiving copy loads from the database again when asked. The fields are package-private so that
 * the generated adapter in this package can read and write them.
 */
package com.nornelin.sensortag.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One recording session: its name, place, start date, comfort rating and, one to many, its
 * samples (loaded from the Sample table on first use).
 */
public class Record extends BaseModel implements Parcelable {

    /**
     * Zero until the row is inserted; samples store it as their record_id.
     */
    long id;

    /**
     * Record$Adapter reads and sets these package-private fields directly.
     */
    String name;

    String location;

    double latitude;

    double longitude;

    /**
     * Stored through DBFlow's Date converter; parceled as its time in milliseconds, with -1
     * meaning null.
     */
    Date date;

    boolean finish;

    /**
     * Integer so that "not rated" can be null. The setter takes an int, so once a rating is set it
     * cannot be cleared through the setter.
     */
    Integer comfortRating;

    /**
     * Lazy cache: null until getTimeRecords runs, then kept. Samples saved afterwards are not
     * picked up by this instance.
     */
    private List<Sample> timeRecords;

    public Record() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public Integer getComfortRating() {
        return comfortRating;
    }

    public void setComfortRating(int comfortRating) {
        this.comfortRating = comfortRating;
    }

    /**
     * The samples of this record, in the order they were taken.
     */
    public List<Sample> getTimeRecords() {
        if (timeRecords == null) {
            // A record with id 0 has no row, so no query runs and an empty list is cached.
            timeRecords = id > 0
                    ? new Select().from(Sample.class).where(Condition.column(Sample$Table.RECORD_RECORD_ID).is(id)).queryList()
                    : new ArrayList<Sample>();
        }
        return timeRecords;
    }

    @Override
    public void delete() {
        // Samples are deleted one by one before the record row. For an unsaved record the list is
        // empty, so only super.delete runs.
        for (Sample sample : getTimeRecords()) {
            sample.delete();
        }
        super.delete();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // getTime is in milliseconds. -1 encodes a null date and is turned back into null in
        // createFromParcel.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeInt(finish ? 1 : 0);
        // writeValue writes a type tag with the value, so a null rating survives the parcel, which
        // writeInt could not carry.
        dest.writeValue(comfortRating);
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            Record record = new Record();
            // Reads must follow the exact order of the writes in writeToParcel.
            record.id = source.readLong();
            record.name = source.readString();
            record.location = source.readString();
            record.latitude = source.readDouble();
            record.longitude = source.readDouble();
            long date = source.readLong();
            record.date = date == -1 ? null : new Date(date);
            record.finish = source.readInt() == 1;
            record.comfortRating = (Integer) source.readValue(Integer.class.getClassLoader());
            return record;
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}

/*
 * Static helpers that save, update and read Record and Sample rows through DBFlow. Writes run only
 * after sanity checks: a Record must have a non-empty time record list, and a Sample also needs a
 * Record and four readings accepted by NumberUtils.isANumber. A failed check skips the write
 * without any error. saveSample stores a not-yet-stored Record before the Sample that points at
 * it, and updates also require a row with the record's id.
 */
package com.nornelin.sensortag.db;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.ColumnAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Update;
import com.nornelin.sensortag.util.NumberUtils;

import java.util.List;

public class DBProvider {

    public static void saveSample(Sample sample) {

        if (sanityCheck(sample)) {

            // The Record goes in first so the sample's record_id refers to a stored row.
            if (!sample.getRecord().exists()) {
                sample.getRecord().save();
            }

            sample.save();
        }
    }

    public static void deleteRecord(Record record) {
        record.delete();
    }

    public static void updateRecord(Record record) {

    	// Does nothing when the record has no time records or its id matches no row.
    	if(sanityCheck(record) && exists(record))
    		record.update();
    }
    
    public static boolean updateRecordLocation(Record record) {
    	
    	if(sanityCheck(record) && exists(record)) {
    		
    		// Writes only the place columns, leaving the other columns of the row untouched.
    		Update.table(Record.class)
                    .set(Condition.column("location").eq(record.getLocation()),
                            Condition.column("latitude").eq(record.getLatitude()),
                            Condition.column("longitude").eq(record.getLongitude()))
    				.where(Condition.column("id").eq( record.getId() )).queryClose();
    		// false means a check failed and nothing was written.
    		return true;
    	}
    	else
    		return false;
    	
    }
    
    public static List<Record> getFinishedRecords() {
    	
    	return new Select().all().from(Record.class).where(Condition.column("finish").is(true)).queryList();
    }

    /**
     * With no where clause, every Record row is marked finished.
     */
    public static void finishRecords() {

        Update
                .table(Record.class)
                .set(Condition.column("finish").eq(true))
                .queryClose();
    }

    public static Record getLastRecord() {

        // Sorted by date ascending with the default order, so the last one is the latest.
        List<Record> records = new Select()
                .from(Record.class)
				.orderBy(OrderBy.columns(ColumnAlias.column("date")))
                .queryList();

        // Needs at least one Record row; with none, the index is -1 and get throws.
        return records.get(records.size() - 1);
    }
    
    private static boolean sanityCheck(Record record) {
    	return !record.getTimeRecords().isEmpty();
    }
    
    private static boolean sanityCheck(Sample sample){

        boolean sanityCheck = true;

        sanityCheck = sanityCheck && sample.getRecord() != null;
        // The && chain stops at the first false, so a null record is never passed on to this
        // check.
        sanityCheck = sanityCheck && DBProvider.sanityCheck(sample.getRecord());
        sanityCheck = sanityCheck && NumberUtils.isANumber(sample.getHumidity());
        sanityCheck = sanityCheck && NumberUtils.isANumber(sample.getTemperature());
        sanityCheck = sanityCheck && NumberUtils.isANumber(sample.getNoiseLevel());
        sanityCheck = sanityCheck && NumberUtils.isANumber(sample.getIlluminance());

        return sanityCheck;
    }
    
    private static boolean exists(Record record) {

		// Matches by id alone; one or more rows found means the record exists.
		List<Record> records = new Select()
                .all()
                .from(Record.class)
                .where(Condition.column("id").is(record.getId()))
                .queryList();
		
		return !records.isEmpty();
    }
}

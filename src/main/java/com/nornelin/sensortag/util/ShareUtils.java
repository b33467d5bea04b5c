/*
 * Builds outgoing ACTION_SEND intents: a feedback message, and an export that writes a Record to
 * an .xls workbook with Apache POI in the app's files directory and attaches it through
 * FileProvider. export first generates the workbook, writes it under export/, then builds the
 * intent with the file's content URI. The sheet has general record info at the top, then one row
 * per sample holding elapsed seconds and the readings.
 */
package com.nornelin.sensortag.util;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.nornelin.sensortag.App;
import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.model.LearnAndPlayType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public final class ShareUtils {
    private static final String EXPORT_DIR_NAME = "export";
    /**
     * The same plain-text type is set on both intents, including the export one that carries an
     * attachment.
     */
    private static final String MIME_TYPE = "text/plain";

    private ShareUtils() {
    }

    private static File getExportDir() {
        return new File(App.getContext().getFilesDir(), EXPORT_DIR_NAME);
    }

    private static String getExportFileName(Record record) {
        // The file name comes straight from the record name, so two records with the same name
        // write to the same file and the later export overwrites the earlier one.
        return "export_" + record.getName() + ".xls";
    }

    public static Intent comment() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        final String[] recipients = {App.getContext().getString(R.string.feedback_address)};
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, App.getContext().getString(R.string.feedback_message_body));
        intent.setType(MIME_TYPE);
        return intent;
    }

    /**
     * I/O failures are only printed and the intent is still built, with whatever file object was
     * reached.
     */
    public static Intent export(Record record) {
        final Workbook workbook = generateExcelExport(record);
        File file = null;
        try {
            File dirExport = getExportDir();
            // mkdir's result is ignored; an existing directory is simply reused.
            dirExport.mkdir();
            file = new File(dirExport, getExportFileName(record));
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                workbook.write(fileOut);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Intent intent = new Intent();
        // The FileProvider authority used is the package name, so a provider with exactly that
        // authority must be declared for getUriForFile to work.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                App.getContext(), App.getContext().getPackageName(), file));
        // The receiving app gets temporary read access to the content URI; without it, it could
        // not open the attachment.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_SEND);
        final String[] recipients = {App.getContext().getString(R.string.export_mail_dest)};
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getString(R.string.export_mail_title, record.getName()));
        intent.putExtra(Intent.EXTRA_TEXT, App.getContext().getString(R.string.export_mail_body));
        intent.setType(MIME_TYPE);
        return intent;
    }

    /**
     * Layout: row 0 holds general headers, row 1 their values, row 2 stays empty, row 3 holds the
     * technical headers, and rows from 4 hold one sample each.
     */
    private static Workbook generateExcelExport(Record record) {
        final Workbook workbook = new HSSFWorkbook();
        final Sheet sheet = workbook.createSheet();
        // General info
        Row currentRow = sheet.createRow(0);
        currentRow.createCell(0).setCellValue(App.getContext().getString(R.string.export_type));
        currentRow.createCell(1).setCellValue(App.getContext().getString(R.string.export_name));
        currentRow.createCell(2).setCellValue(App.getContext().getString(R.string.export_location));
        currentRow.createCell(3).setCellValue(App.getContext().getString(R.string.export_timezone));
        currentRow.createCell(4).setCellValue(App.getContext().getString(R.string.export_start_date));
        currentRow = sheet.createRow(1);
        // A record with no samples is labeled a snapshot; any samples make it a timelapse.
        currentRow.createCell(0).setCellValue(record.getTimeRecords().size() == 0
                ? App.getContext().getString(R.string.export_snapshot)
                : App.getContext().getString(R.string.export_timelapse));
        currentRow.createCell(1).setCellValue(record.getName());
        currentRow.createCell(2).setCellValue(record.getLocation());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        // The timezone shown is the display name of the formatter's default time zone, not one
        // stored with the record.
        currentRow.createCell(3).setCellValue(sdf.getTimeZone().getDisplayName());
        // A record without samples has no start date.
        if (record.getTimeRecords().size() > 0) {
            currentRow.createCell(4).setCellValue(sdf.format(record.getTimeRecords().get(0).getDateRecord()));
        }
        // Technical data
        currentRow = sheet.createRow(3);
        currentRow.createCell(0).setCellValue(App.getContext().getString(R.string.export_time_unit));
        // Only CELSIUS and FAHRENHEIT write a header; any other unit leaves this cell empty.
        switch (SharedPreferencesUtils.getTemperatureUnit()) {
            case CELSIUS:
                currentRow.createCell(1).setCellValue(App.getContext().getString(R.string.export_temperature_celsius));
                break;
            case FAHRENHEIT:
                currentRow.createCell(1).setCellValue(App.getContext().getString(R.string.export_temperature_fahrenheit));
                break;
        }

        currentRow.createCell(2).setCellValue(App.getContext().getString(R.string.export_humidity));
        currentRow.createCell(3).setCellValue(App.getContext().getString(R.string.export_noiselevel));
        currentRow.createCell(4).setCellValue(App.getContext().getString(R.string.export_illuminance));
        // The offset 4 places the first sample directly below the technical header row at index 3.
        int rowOffset = 4;
        for (int i = 0; i < record.getTimeRecords().size(); i++) {
            currentRow = sheet.createRow(i + rowOffset);
            Sample currentSample = record.getTimeRecords().get(i);
            // Elapsed whole seconds since the first sample, using long division: samples at
            // 12:00:00.000 and 12:00:30.900 give 30900 / 1000 = 30, and the first sample is always
            // 0.
            currentRow.createCell(0).setCellValue((record.getTimeRecords().get(i).getDateRecord().getTime() - record.getTimeRecords().get(0).getDateRecord().getTime()) / 1000);
            // Temperature goes through LearnAndPlayTypeTemperature.convert before it is written;
            // the other readings are written as stored.
            currentRow.createCell(1).setCellValue(LearnAndPlayType.LearnAndPlayTypeTemperature.convert(currentSample.getTemperature()));
            currentRow.createCell(2).setCellValue(currentSample.getHumidity());
            currentRow.createCell(3).setCellValue(currentSample.getNoiseLevel());
            currentRow.createCell(4).setCellValue(currentSample.getIlluminance());
        }
        return workbook;
    }
}

/*
 * Robolectric tests of the archive tab and record detail. Records are written straight to the
 * database through DBProvider, and the home screen is opened on the archive page. The tests then
 * drive the rows, row menus, dialogs and share intent, and check both the shown list and what
 * DBProvider returns. Each helper settles the phone after acting, so the next step sees the
 * updated list.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nornelin.sensortag.activity.ArchiveDetailRecordActivity;
import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.fragment.ArchiveFragment;
import com.nornelin.sensortag.model.TemperatureUnit;
import com.nornelin.sensortag.util.SharedPreferencesUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import com.github.mikephil.charting.charts.LineChart;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void switchOn() throws Exception {
        // Runs before each test; the value it returns is not used in this class.
        SensorLinkTest.switchOn(app);
    }

    /** A finished record as the recording service leaves it: one sample a second. */
    private static Record recorded(String name, long start, double temperature, int seconds) {
        // Illuminance defaults to 300.0 lux.
        return recorded(name, start, temperature, seconds, 300.0);
    }

    /**
     * Sample i is dated start + i seconds with temperature + i. For start 1000_000, temperature 20
     * and 3 seconds, this gives samples at 1000 s, 1001 s and 1002 s reading 20, 21 and 22.
     */
    private static Record recorded(String name, long start, double temperature, int seconds, double lux) {
        Record record = new Record();
        record.setName(name);
        record.setDate(new Date(start));
        record.setLocation("Lyon");
        for (int i = 0; i < seconds; i++) {
            Sample sample = new Sample();
            sample.setRecord(record);
            record.getTimeRecords().add(sample);
            sample.setDateRecord(new Date(start + i * 1000L));
            sample.setTemperature(temperature + i);
            sample.setHumidity(40.0);
            sample.setIlluminance(lux);
            sample.setNoiseLevel(45.0);
            DBProvider.saveSample(sample);
        }
        // The finished flag is set only after all samples are saved, matching the state in which
        // getFinishedRecords is later read.
        record.setFinish(true);
        DBProvider.updateRecord(record);
        return record;
    }

    private static Activity archiveTab(Phone phone) {
        Activity home = phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeContainerActivity.class));
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        Phone.settle();
        return home;
    }

    private static RecyclerView list(Activity home) {
        // laidOut lays the list out so that findViewHolderForAdapterPosition returns holders.
        return Phone.laidOut(SensorLinkTest.shown(home, ArchiveFragment.class).getView().findViewById(R.id.recycler_view));
    }

    private static List<String> names(Activity home) {
        RecyclerView list = list(home);
        List<String> names = new ArrayList<>();
        // Every row is read through its view holder, so all rows must be laid out, which holds for
        // these short lists.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** Opens a row's menu and picks one of its items. */
    private static void menu(Activity home, int row, int item) {
        list(home).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_parameter).performClick();
        Phone.settle();
        list(home);     // the rows are laid out again before the menu is used
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, as a tap on it would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Phone.settle();
    }

    private static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText in the latest dialog is the name field of RenameDialog.
        Phone.views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }

    @Test
    public void theArchiveListsRenamesAndDeletesRecordsNewestFirst() {
        // Records are saved out of date order: night 12000 s, evening 9000 s, noon 5000 s, morning
        // 1000 s. The expected order therefore checks the sort by date, not insertion order.
        recorded("morning", 1000_000, 20, 3);
        Record evening = recorded("evening", 9000_000, 22, 3);
        evening.setComfortRating(70);
        DBProvider.updateRecord(evening);
        recorded("noon", 5000_000, 21, 3);
        recorded("night", 12000_000, 18, 2);
        Phone phone = new Phone();
        Activity home = archiveTab(phone);
        assertEquals(List.of("night", "evening", "noon", "morning"), names(home));
        RecyclerView.ViewHolder rated = list(home).findViewHolderForAdapterPosition(1);
        assertEquals("70%", ((TextView) rated.itemView.findViewById(R.id.comfort_rating)).getText().toString());
        // Rebinding evening's holder to night's position checks that a reused row clears the
        // rating text. Binding it back restores row 1 for the steps below.
        list(home).getAdapter().bindViewHolder(rated, 0);   // the list reuses the row for the unrated night
        assertEquals("", ((TextView) rated.itemView.findViewById(R.id.comfort_rating)).getText().toString());
        list(home).getAdapter().bindViewHolder(rated, 1);

        // Row 1 is evening; renaming it to an empty string must show the untitled label.
        menu(home, 1, R.id.rename);
        rename("");
        String untitled = app.getString(R.string.untitled);
        assertEquals(List.of("night", untitled, "noon", "morning"), names(home));

        // Row 0 is night.
        menu(home, 0, R.id.delete);
        confirm();
        assertEquals(List.of(untitled, "noon", "morning"), names(home));

        // In trash mode, taps select rows. Rows 0 and 2 are untitled (the renamed evening) and
        // morning, so only noon remains.
        phone.click(R.id.right_image_button_trash);
        list(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        list(home).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_view).performClick();
        phone.click(R.id.button_delete);
        confirm();
        assertEquals(List.of("noon"), names(home));

        // the database keeps what the list shows
        List<Record> left = DBProvider.getFinishedRecords();
        assertEquals(1, left.size());
        assertEquals("noon", left.get(0).getName());
        // A fresh Phone reopens the tab, so the list is rebuilt from the database.
        Phone again = new Phone();
        assertEquals(List.of("noon"), names(archiveTab(again)));
    }

    @Test
    public void anExportHoldsOneRowPerSampleInTheChosenUnitAndIsShared() throws Exception {
        // With Fahrenheit saved, the samples 20, 21 and 22 °C must be exported as 68, 69.8 and
        // 71.6.
        SharedPreferencesUtils.saveTemperatureUnit(TemperatureUnit.FAHRENHEIT);
        recorded("office", 1000_000, 20, 3);
        Phone phone = new Phone();
        Activity home = archiveTab(phone);
        menu(home, 0, R.id.export);

        Intent share = Phone.started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(file)) {
            Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            assertEquals("office", sheet.getRow(1).getCell(1).getStringCellValue());
            // Last row index 6 with samples from row 4 means three sample rows, one per second.
            // Column 0 holds the elapsed seconds 0, 1 and 2.
            assertEquals(6, sheet.getLastRowNum());
            for (int i = 0; i < 3; i++) {
                assertEquals(i, sheet.getRow(4 + i).getCell(0).getNumericCellValue(), 0);
                assertEquals((20 + i) * 9 / 5.0 + 32, sheet.getRow(4 + i).getCell(1).getNumericCellValue(), 0.01);
            }
        }
    }

    @Test
    public void theDetailShowsTwoCurvesAtMostAndRenames() {
        // With every illuminance at 0.0, the chart's left-axis minimum must still be finite.
        recorded("office", 1000_000, 20, 5, 0.0);   // in the dark
        Phone phone = new Phone();
        Activity home = archiveTab(phone);
        list(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Phone.settle();
        Activity detail = phone.follow();
        assertTrue(detail instanceof ArchiveDetailRecordActivity);
        // The detail opens with the illuminance and temperature curves selected.
        assertTrue(detail.findViewById(R.id.button_illuminance).isSelected());
        assertTrue(detail.findViewById(R.id.button_temperature).isSelected());
        assertTrue(Float.isFinite(((LineChart) detail.findViewById(R.id.seek_line_chart)).getAxisLeft().getAxisMinimum()));

        // With two curves already shown, selecting noise drops illuminance and keeps temperature.
        phone.click(R.id.button_noise);
        assertFalse(detail.findViewById(R.id.button_illuminance).isSelected());
        assertTrue(detail.findViewById(R.id.button_temperature).isSelected());
        assertTrue(detail.findViewById(R.id.button_noise).isSelected());
        // Tapping a selected button deselects it.
        phone.click(R.id.button_temperature);
        assertFalse(detail.findViewById(R.id.button_temperature).isSelected());

        phone.click(R.id.parameter_button);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.rename));
        Phone.settle();
        // Renaming from the detail must update both its title and the stored record.
        rename("lab");
        assertEquals("lab", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("lab", DBProvider.getFinishedRecords().get(0).getName());
    }
}

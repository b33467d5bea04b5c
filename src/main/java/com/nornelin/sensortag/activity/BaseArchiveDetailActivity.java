/*
 * Abstract detail screen for one archived record, which is passed as a parcelable intent extra. It
 * fills a shared header with the record's picture, its name and a subtitle of location and date,
 * and inflates the subclass layout into the content frame. A popup menu offers rename, export and
 * delete. Rename and delete open dialogs that call back confirmRename and confirmDelete, which
 * persist the change through DBProvider. Subclasses only supply the content layout and the record
 * drawable.
 */
package com.nornelin.sensortag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.fragment.dialog.DeleteDialog;
import com.nornelin.sensortag.fragment.dialog.RenameDialog;
import com.nornelin.sensortag.util.ShareUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseArchiveDetailActivity extends BaseActivity implements RenameDialog.RenameDialogCallback,
                                                                                DeleteDialog.DeleteDialogCallback
{
    private static final String EXTRA_RECORD = "EXTRA_RECORD";

    protected Record mRecord;

    private ImageView mImageViewRecord;
    private TextView mTextViewTitle;
    private TextView mTextViewSubTitle;
    private FrameLayout mContentLayout;

    private ImageButton mBackButton;
    private ImageButton mParameterButton;

    /**
     * Always targets ArchiveDetailRecordActivity, whichever subclass is used to call it.
     */
    public static Intent newIntent(Activity caller, Record record)
    {
        Intent intent = new Intent(caller, ArchiveDetailRecordActivity.class);
        intent.putExtra(EXTRA_RECORD, record);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRecord = getIntent().getParcelableExtra(EXTRA_RECORD);
        // Requires the record to have at least one sample, otherwise this throws; the first one's
        // date is used as the subtitle.
        Sample snapshot = mRecord.getTimeRecords().get(0);

        setContentView(R.layout.base_activity_archive_detail);
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mParameterButton = (ImageButton) findViewById(R.id.parameter_button);
        mTextViewTitle = (TextView) findViewById(R.id.title);
        mTextViewSubTitle = (TextView) findViewById(R.id.subtitle);
        mImageViewRecord = (ImageView) findViewById(R.id.record_picto);
        mContentLayout = (FrameLayout) findViewById(R.id.content_layout);

        // The subclass layout is attached as a child of the content frame, which exists only after
        // setContentView, so this order must stay.
        View.inflate(this, getContentLayout(), mContentLayout);

        mImageViewRecord.setImageDrawable(getResources().getDrawable(getRecordDrawableId()));

        // A null or empty name shows the untitled placeholder instead.
        mTextViewTitle.setText(TextUtils.isEmpty(mRecord.getName()) ? getString(R.string.untitled) : mRecord.getName());

        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        // With a location of Hall the subtitle reads "Hall - " followed by the date in MM/dd/yyyy
        // HH:mm. Without a location only the date is shown.
        String locationPrefix = mRecord.getLocation() != null ? mRecord.getLocation() + " - " : "";
        mTextViewSubTitle.setText(locationPrefix + dateFormat.format(snapshot.getDateRecord()));

        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        mParameterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup is anchored to the parameter button, so it opens next to it.
                PopupMenu popup = new PopupMenu(v.getContext(), mParameterButton);
                popup.getMenuInflater().inflate(R.menu.record_menu, popup.getMenu());

                popup.setOnDismissListener(new PopupMenu.OnDismissListener()
                {
                    @Override
                    public void onDismiss(PopupMenu menu)
                    {
                    }
                });
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Returns true only for the three handled items; any other item returns
                        // false, so the menu passes it on to other handling.
                        boolean result = false;

                        switch (item.getItemId()) {
                            case R.id.rename:
                                RenameDialog dialogRename = RenameDialog.newInstance(mRecord);
                                dialogRename.show(getSupportFragmentManager(), null);
                                result = true;
                                break;
                            case R.id.export:
                                // ShareUtils.export supplies the Intent that is started directly.
                                startActivity(ShareUtils.export(mRecord));
                                result = true;
                                break;
                            case R.id.delete:
                                // DeleteDialog works on a list, so the single record is wrapped in
                                // a one-element list.
                                List<Record> records = new ArrayList<>();
                                records.add(mRecord);
                                DeleteDialog dialogDelete = DeleteDialog.newInstance(records);
                                dialogDelete.show(getSupportFragmentManager(), null);
                                result = true;
                                break;
                            default:
                                break;
                        }

                        return result;
                    }
                });
                popup.show();
            }
        });
    }

    @LayoutRes
    protected abstract int getContentLayout();

    @DrawableRes
    protected abstract int getRecordDrawableId();

    @Override
    public void confirmRename(Record record, String newTitle)
    {
        // Updates the activity's own intent, so later reads of EXTRA_RECORD return this record
        // instead of the one originally passed in.
        getIntent().putExtra(EXTRA_RECORD, record);
        record.setName(newTitle);
        mRecord = record;
        // The header title is updated in place without rebuilding the screen; the database write
        // follows.
        mTextViewTitle.setText(newTitle);
        DBProvider.updateRecord(record);
    }

    @Override
    public void confirmDelete(List<Record> records)
    {
        // Each record is deleted separately through DBProvider.
        for (Record record : records) {
            DBProvider.deleteRecord(record);
        }
        // The screen closes after deletion because the record it shows no longer exists.
        finish();
    }
}

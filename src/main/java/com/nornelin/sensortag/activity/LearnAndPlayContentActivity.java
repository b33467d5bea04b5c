/*
 * Base activity for screens that show one content item of type T. onCreate reads the item from the
 * intent extras under a shared key before applying the theme, so subclasses can call getContent
 * once super.onCreate returns. After creation, the action bar shows an up arrow with no title, and
 * the up arrow closes the screen.
 */
package com.nornelin.sensortag.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

abstract public class LearnAndPlayContentActivity<T> extends SensorTypedActivity {

    static final String LearnAndPlayContentActivityContentKey = "LearnAndPlayContentActivityContentKey";

    private T mContent;

    public T getContent() {
        return mContent;
    }

    void setContent(T content) { this.mContent = content; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to T is unchecked, so a value of the wrong type stored under the key fails only
        // where it is used.
        mContent = (T) getIntent().getExtras().getSerializable(LearnAndPlayContentActivityContentKey);
        setThemeFromCurrentType();
    }

    /**
     * Runs after the subclass onCreate has installed its toolbar with setSupportActionBar, so the
     * action bar exists here. The null check covers screens that install none.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Up simply finishes this screen and returns to whatever is below it on the back
            // stack.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}

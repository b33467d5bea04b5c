/*
 * Base class that looks up string and drawable resources by name through the application context,
 * returning null when the name is null.
 */
package com.nornelin.sensortag.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nornelin.sensortag.App;

import java.io.Serializable;

public class JsonContent implements Serializable{

    String getString(String id){
        if(id==null) return null;
        Context c=App.getContext();
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        int resId=c.getResources().getIdentifier(id, "string", c.getPackageName());
        return c.getString(resId);
    }

    Drawable getDrawable(String id){
        if(id==null) return null;
        Context c=App.getContext();
        int resId=c.getResources().getIdentifier(id, "drawable", c.getPackageName());
        return c.getResources().getDrawable(resId);
    }
}

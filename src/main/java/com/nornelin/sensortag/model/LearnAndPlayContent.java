/*
 * Base class for learn-and-play cards: the constructor stores the card fields and converts the
 * type string to a LearnAndPlayType, while subclasses supply getText and getQuestion. getSource
 * joins the source parts into a single Spannable with the second part in italics. The constructor
 * does not set isNew, so it stays false until setNew changes it.
 */
package com.nornelin.sensortag.model;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.nornelin.sensortag.adapter.Cardable;

/**
 * Base model class for learn and play content shown as cards
 */
public abstract class LearnAndPlayContent extends JsonContent implements Cardable{

    protected LearnAndPlayType type;
    protected String id;
    protected String title;
    protected String subtitle;
    protected boolean isPlay;
    protected boolean isNew;
    protected String[] source;
    protected String text;
    protected String question;
    protected String imageURL;


    public LearnAndPlayContent(String id,  String title, String subtitle, String text, String question,String[] source,boolean isPlay,
                               String type,  String imageURL) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.text=text;
        this.question=question;
        this.isPlay = isPlay;
        this.type =  LearnAndPlayType.fromString(type);
        this.source = source;
        this.imageURL = imageURL;
    }


    public String getId() {
        return id;
    }

    /**
     * The Boolean return type is declared by Cardable, so the primitive field is autoboxed.
     */
    @Override
    public Boolean isPlay() {
        return isPlay;
    }

    @Override
    public Boolean isNew() {
        return isNew;
    }
    public abstract String getText();

    public abstract String getQuestion();

    public LearnAndPlayType getType() {
        return type;
    }

    /**
     * With a null source the result is an empty builder.
     */
    public Spannable getSource(){
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(source != null)
            makeMiddleTextItalic(ssb);
        return ssb;
    }

    /**
     * Only index 1 is styled: with parts {"A ", "Book", " p.3"} the text reads "A Book p.3" with
     * "Book" in italics, from character 2 to 6.
     */
    private void makeMiddleTextItalic(SpannableStringBuilder ssb) {
        for(int i = 0; i < source.length; i++){
            if(i == 1){
                int start = ssb.length();
                int end = start + source[i].length();
                ssb.append(source[i]);
                StyleSpan iss=new StyleSpan(Typeface.ITALIC);
                ssb.setSpan(iss,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                ssb.append(source[i]);

            }
        }
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setNew(boolean isNew){
        this.isNew=isNew;
    }

    /**
     * Only the title feeds the hash, so the title must not be null; equals is not overridden here,
     * so equal hashes don't make two cards equal.
     */
    @Override
    public int hashCode() {
        return title.hashCode();
    }
}

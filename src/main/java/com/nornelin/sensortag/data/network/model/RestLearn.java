/*
 * Holds one content item as public fields: texts, a question, a source list, an image URL and two
 * flags.
 */
package com.nornelin.sensortag.data.network.model;

import java.util.List;

public class RestLearn {
    public String id;
    public String type;
    public String title;
    public String subtitle;
    public String text;
    public String question;
    public List<String> source;
    public String imageUrl;
    public boolean isPlay;
    public boolean isNew;
}

/*
 * Retrofit endpoint fetching the RestLearn list from news.json, the key filling the {loc_key} path
 * segment.
 */
package com.nornelin.sensortag.service;

import com.nornelin.sensortag.data.network.model.RestLearn;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NewsService {

    @GET("mc350_news/{loc_key}/news.json")
    Call<List<RestLearn>> getLearns(@Path("loc_key") String key);
}

/*
 * Declares one GET request to setlist.php, whose response is typed as Data_class.
 */
package com.evnetor.pscgk.interfaces;

import com.evnetor.pscgk.model.Data_class;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Retrofit_interface
{
    @GET("setlist.php/")
    Call<Data_class> getcategory_details( );

}

/*
 * Declares the three Retrofit POST endpoints, relative to ApiModule's base URL, that the list
 * screens call. Each one sends its arguments as form fields and returns a Call that the caller
 * enqueues.
 */
package com.melriria.hazratjamalrazasahab.Utils;

import com.melriria.hazratjamalrazasahab.Model.Program.ProgramListResponse;
import com.melriria.hazratjamalrazasahab.Model.Taqreer.TaqreerListlResponse;
import com.melriria.hazratjamalrazasahab.Model.book.BookListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's list calls: each takes the search text and the page, and answers one page.
 */
public interface ApiInterface
{
    @FormUrlEncoded
    @POST("books")
    Call<BookListResponse> ApiBooks(@Field("search") String search, @Field("page") int page, @Field("book_type") int book_type,
                                    @Field("token") String token, @Field("package_name") String package_name);

    @FormUrlEncoded
    @POST("programs")
    Call<ProgramListResponse> ApiProgram(@Field("search") String search, @Field("page") int page,
                                         @Field("token") String token, @Field("package_name") String package_name);

    /**
     * is_taqreer is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("taqreers")
    Call<TaqreerListlResponse> ApiTaqreer(@Field("search") String search, @Field("page") int page, @Field("is_taqreer") boolean is_taqreer,
                                          @Field("token") String token, @Field("package_name") String package_name);
}

/*
 * Declares the HTTP endpoints for the account and envelope resources. Each method only builds a
 * Call, which does nothing until the caller executes or enqueues it.
 */
package hot.cheese.control.rest;

import com.squareup.okhttp.RequestBody;

import hot.cheese.domain.Envelope;
import hot.cheese.domain.User;
import hot.cheese.domain.Wrap;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;

public interface API {
    @POST("/api/accounts")
    Call<Wrap<User>> signUp(@Body User user);

    @POST("/api/accounts/sign_in")
    Call<User> signIn(@Body User user);

    @GET("/api/accounts/me")
    Call<User> getMyProfile();

    @PUT("/api/accounts")
    Call<Wrap<User>> updateProfile(@Body User user);

    /**
     * Uses the same PUT path as updateProfile but sends multipart data instead of a JSON body. The
     * part name carries the filename, so the server receives the body as a file upload named
     * avatar.png.
     */
    @Multipart
    @PUT("/api/accounts")
    Call<Wrap<User>> updateAvatar(@Part("avatar; filename=avatar.png") RequestBody image);

    @GET("/api/envelopes/my")
    Call<ArrayList<Envelope>> getMyEnvelopes();

    @POST("/api/envelopes")
    Call<ArrayList<Envelope>> addFriend(@Body User user);

    @PUT("/api/envelopes/seen")
    Call<RequestBody> messageSeen(@Query("user_id") String userId);

    /**
     * The image goes as a multipart file part, while the recipient id and the message length go in
     * the query string.
     */
    @Multipart
    @PUT("/api/envelopes/message")
    Call<User> sendMessage(@Part("image; filename=message_image.png") RequestBody image,
                           @Query("recipient_id") String userId,
                           @Query("msg_length") int length);

    @DELETE("/api/envelopes")
    Call<ArrayList<Envelope>> deleteFriend(@Query("user_id") String userId);
}

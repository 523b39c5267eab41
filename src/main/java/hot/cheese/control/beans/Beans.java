/*
 * Dagger 1 module supplying singletons: user storage, a Gson with date handling, the application
 * Context and a Retrofit API client. The client sends every request through OkHttp with basic
 * logging and an interceptor that adds the signed-in user's auth headers. The interceptor reads
 * the storage on each request, so signing in or out takes effect without rebuilding the client.
 * library = true tolerates bindings that no listed injection target uses.
 */
package hot.cheese.control.beans;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import dagger.Module;
import dagger.Provides;

import hot.cheese.control.rest.API;
import hot.cheese.control.rest.DevSettings;
import hot.cheese.control.rest.UTCNormalizedDateTypeAdapter;
import hot.cheese.control.storage.DefaultUserStorage;
import hot.cheese.control.storage.UserStorage;
import hot.cheese.control.uicontrol.BaseUIControl;
import hot.cheese.control.uicontrol.screen.login.LoginControl;
import hot.cheese.control.uicontrol.screen.main.MessagesControl;
import hot.cheese.control.uicontrol.screen.profile.ProfileControl;
import hot.cheese.control.uicontrol.screen.settings.SettingsControl;
import hot.cheese.control.uicontrol.screen.signUp.SignUpControl;
import hot.cheese.control.uicontrol.screen.startUp.StartUpControl;
import hot.cheese.domain.AuthHeader;

import java.io.IOException;
import java.util.Date;

import javax.inject.Singleton;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

@Module(
        injects = {LoginControl.class, StartUpControl.class, MessagesControl.class, SignUpControl.class, ProfileControl.class, SettingsControl.class, BaseUIControl.class},
        library = true
)
public class Beans {

    // Remains null when the module is built with the no-argument constructor.
    private Context application;

    public Beans(Context application) {
        this.application = application;
    }

    public Beans() {}

    @Provides
    @Singleton
    public UserStorage providesUserStorage(DefaultUserStorage defaultUserStorage){
        // Binds the interface to DefaultUserStorage, so everything injecting UserStorage shares
        // that one singleton.
        return defaultUserStorage;
    }

    @Provides
    @Singleton
    public Gson providesGson(){
        // The pattern has no zone or fractional seconds; Date values are also given
        // UTCNormalizedDateTypeAdapter.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .registerTypeAdapter(Date.class, new UTCNormalizedDateTypeAdapter()).create();
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return application;
    }

    @Provides
    @Singleton
    public API API(final UserStorage userStorage, Gson gson){

        OkHttpClient okHttpClient = new OkHttpClient();

        // Request lines only; headers and bodies carry auth tokens
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order added, so logging runs before the auth
        // interceptor and logs requests without the added headers.
        okHttpClient.interceptors().add(loggingInterceptor);
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder newRequestBuilder = original.newBuilder();
                // Signed-out requests go out unchanged; when signed in, the five headers come from
                // the stored AuthHeader fields.
                if (userStorage.isUserSignedIn()) {
                    AuthHeader authHeader = userStorage.retrieveAuthHeader();
                    newRequestBuilder.addHeader("Access-Token", authHeader.getAccessToken())
                            .addHeader("Token-Type", authHeader.getTokenType())
                            .addHeader("Expiry", authHeader.getExpiry())
                            .addHeader("Client", authHeader.getClient())
                            .addHeader("Uid", authHeader.getUid());
                }
                // newBuilder copies the original method, URL, headers and body, so only the auth
                // headers are added.
                return chain.proceed(newRequestBuilder.build());
            }
        });

        // The converter uses the singleton Gson above, so request and response bodies share its
        // date handling; the base URL comes from DevSettings.SETUP.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(DevSettings.SETUP.getUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient).build();
        return restAdapter.create(API.class);
    }
}

/*
 * Carries cookies through a fixed four-step login sequence by matching each request's host plus
 * encoded path against four stored endpoints. The Set-Cookie values from the entrance and
 * token-login responses are captured into two fields. Later, the avatar-storage request receives
 * both sets and the client-login request receives the token set, and each field is cleared after
 * its last use. The fields live on the interceptor instance, so the same instance must see every
 * step, and the steps must arrive in that order.
 */
package com.alnolia.common.network.interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Carries the cookies set by the third-party login responses over to the follow-up login requests.
 */
public class CookieInterceptor implements Interceptor {

    private final String entranceUrl            = "login.i.example/thirdlogin2/entrance.php";
    private final String tokenLoginUrl          = "ilogin.example/thirdtokenlogin";
    private final String avatarStorageUrl       = "login.i.example/thirdlogin2/avatarStorage.php";
    private final String clientLoginUrl         = "u.example/client_login.php";

    private StringBuilder entranceCookies;
    private StringBuilder tokenCookies;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Scheme, port and query are left out, so only host and path decide a match.
        String urlCode = request.url().host() + request.url().encodedPath();

        if (entranceCookies != null && urlCode.equals(avatarStorageUrl)) {
            Request.Builder builder = request.newBuilder();
            builder.addHeader("Cookie", entranceCookies.toString() + tokenCookies.toString());
            request = builder.build();
            entranceCookies = null;
        }

        if (tokenCookies != null && urlCode.equals(clientLoginUrl)) {
            Request.Builder builder = request.newBuilder();
            builder.addHeader("Cookie", tokenCookies.toString());
            request = builder.build();
            tokenCookies = null;
        }

        Response response = chain.proceed(request);
        if (urlCode.equals(entranceUrl)) {
            entranceCookies = extractCookies(response);
        }

        if (urlCode.equals(tokenLoginUrl)) {
            tokenCookies = extractCookies(response);
        }

        return response;
    }

    private StringBuilder extractCookies(Response response) {
        StringBuilder cookiebuilder = new StringBuilder("");

        Headers headers = response.headers();
        if (headers == null || headers.size() <= 0) {
            return cookiebuilder;
        }

        List<String> cookies = headers.values("Set-Cookie");
        if (cookies.size() > 0) {
            for (String cookie : cookies) {
                cookiebuilder.append(cookie);
                // Adds a separator only when the value does not already end in a semicolon: "a=1"
                // becomes "a=1;" while "b=2;" is kept as is.
                if (cookie.lastIndexOf(";") < (cookie.length() - 1)) {
                    cookiebuilder.append(";");
                }
            }
        }

        return cookiebuilder;
    }

}

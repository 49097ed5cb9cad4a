/*
 * Gives Retrofit a converter that returns the whole response body as one String for String return
 * types and declines all others.
 */
package aero.crewlounge.connect.mvp.model.service;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies as plain text for the calls that return Call&lt;String&gt; (crew-portal pages,
 * ICS calendars). Other types are left to the next converter.
 */
final class StringConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            // null tells Retrofit to ask the next registered factory.
            return null;
        }
        // string() reads the entire body into memory, using the Content-Type charset or UTF-8.
        return (Converter<ResponseBody, String>) ResponseBody::string;
    }
}

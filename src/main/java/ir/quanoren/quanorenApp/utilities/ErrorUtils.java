/*
 * Turns the error body of a failed Retrofit response into an ErrorModel, using the response-body
 * converter of the client that RetroAdapter builds. If conversion throws IOException, a new empty
 * ErrorModel is returned instead of the exception being passed on.
 */
package ir.quanoren.quanorenApp.utilities;

import ir.quanoren.quanorenApp.Model.ErrorModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {
    public static ErrorModel parseError(Response<?> response) {
        RetroAdapter retroAdapter = new RetroAdapter();
        Converter<ResponseBody, ErrorModel> converter = retroAdapter.getRetrofitClient()
                .responseBodyConverter(ErrorModel.class, new Annotation[0]);

        ErrorModel error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new ErrorModel();
        }
        return error;
    }
}

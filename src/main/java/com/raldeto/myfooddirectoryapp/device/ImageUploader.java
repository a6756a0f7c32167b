/*
 * Uploads a local file to an image server over SOAP. The whole file is read into memory and
 * Base64-encoded. It is then sent as the data and fileName properties of a SOAP 1.1 request to the
 * URL held in string resources, and the reply text is returned. Any failure yields an empty
 * string.
 */
package com.raldeto.myfooddirectoryapp.device;

import android.content.Context;

import com.raldeto.myfooddirectoryapp.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ImageUploader {
    public static String uploadFile(Context context, String fileName,String remoteFileName) {
        String message = "";
        try (FileInputStream fis = new FileInputStream(fileName)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 only at end of stream, so a zero-length read just loops again.
            while ((count = fis.read(buffer)) >= 0) {
                bos.write(buffer, 0, count);
            }
            byte[] data = bos.toByteArray();
            // Base64 lets the binary image travel as a plain text SOAP property.
            String fileData = Base64.encode(data);
            String user = "0";
            message = callUploadService(context, "doUpload", remoteFileName, fileData, user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    private static String callUploadService(Context context, String methodName,
                                             String fileName, String fileData, String user) {
        final String serviceUrl = context.getString(R.string.m_image_server_url);

        SoapObject request = new SoapObject("http://web.service.example", methodName);
        request.addProperty("data", fileData);
        request.addProperty("fileName", fileName);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Plain SOAP 1.1 serialization, without the .NET-specific encoding.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTs = new HttpTransportSE(serviceUrl);
        try {
            // A null SOAP action sends the request with no action header value.
            httpTs.call(null, envelope);
            Object object = envelope.getResponse();
            if (object != null) {
                return object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A thrown error and a null response both end here, so callers receive the same empty
        // string for either.
        return "";
    }

}

/*
 * Shrinks a photo and sends it to a SOAP image service, returning whatever text the service
 * answers. uploadImage decodes the file downsampled toward 480×640 and re-encodes it as JPEG at
 * falling quality until it is at most 250 KB. It then Base64-encodes the bytes and passes them to
 * callUploadService, which performs the call and converts the response to a string.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class M_FileUpLoadUtil {
    public static String uploadImage(Context context, String fileName, String serviceFileName) {
        // Returned unchanged when any step throws, including when the file can't be opened.
        String url = "";
        int quality = 100;
        int targetSize = 250;
        try (FileInputStream fis = new FileInputStream(fileName)) {
            // Trace: a 400 KB first encode enters the loop, which encodes again at 100 before
            // lowering the quality, then tries 90, 80 and so on. Because the division by 1024 is
            // integer, any size under 251×1024 bytes stops the loop.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 读取图片
            Bitmap bitmap = decodeSampledBitmap(fileName);
            // 将图片压缩为jpeg
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //循环判断如果压缩后图片是否大于targetSize ,大于继续压缩
            while (baos.toByteArray().length / 1024 > targetSize) {
                //重置baos即让下一次的写入覆盖之前的内容
                baos.reset();
                //按当前图片质量压缩并把数据装到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                //图片质量每次减少10
                quality -= 10;
            }
            // times is sent empty, and the server file name is the one the caller chose, not the
            // local path.
            url = callUploadService(context, "doUpload",
                    serviceFileName, Base64.encode(baos.toByteArray()), "");
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private static Bitmap decodeSampledBitmap(String pathName) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opts.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        float regheight = 640f;
        float regwidth = 480f;
        opts.inJustDecodeBounds = false;
        float scale = 1.0F;
        // A landscape image wider than 480 scales by width, and a portrait image taller than 640
        // scales by height; square images keep 1. Example: 2592×1944 gives 5.4, truncated to
        // sample size 5; 1944×2592 gives 4.05, so 4.
        if ((opts.outWidth > opts.outHeight) && (opts.outWidth > regwidth)) {
            scale = opts.outWidth / regwidth;
        } else if ((opts.outWidth < opts.outHeight) && (opts.outHeight > regheight)) {
            scale = opts.outHeight / regheight;
        }
        opts.inSampleSize = (int) ((scale > 0) ? scale : 1);
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;

    }

    //上传图片到图片服务器
    private static String callUploadService(Context context,
                                            String method, String fileName, String data, String times) {
        String msg = "";
        // SOAP request for the given method with four properties; source is fixed at "foodc".
        SoapObject request = new SoapObject("http://web.ec.example", method);
        request.addProperty("data", data);
        request.addProperty("fileName", fileName);
        request.addProperty("times", times);
        request.addProperty("source", "foodc");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request); // 设置请求参数

        // The endpoint comes from the m_image_server_url string resource, with a 10000 ms timeout.
        HttpTransportSE ht = new HttpTransportSE(
                context.getString(R.string.m_image_server_url), 10000);
        try {
            // The call is made with a null SOAP action; any transport or fault exception leaves
            // msg at its initial value.
            ht.call(null, envelope);
            Object o = envelope.getResponse(); // 获取调用WebService方法后返回的数据。
            if (o != null) {
                msg = o.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}

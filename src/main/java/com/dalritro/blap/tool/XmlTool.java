/*
 * Writes and reads area.xml in DalriTroApplication.LANGUAGE_PATH. The file holds one sampleuser
 * record whose account attribute and password and area child texts are Base64 encoded. savexml
 * creates the folder and writes fixed values with XmlSerializer. readxml pulls the file back with
 * XmlPullParser, decodes each field as UTF-8 and logs the record at its end tag with the password
 * masked. Both methods print and swallow any exception, so a missing or malformed file produces
 * nothing instead of an error.
 */
package com.dalritro.blap.tool;

import android.util.Xml;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.utils.YRLog;
import com.jokoin.client.protocol.Base64Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XmlTool {
    private static String TAG = "xml读取数据";

    public static void savexml() {

        File fileFolder = new File(DalriTroApplication.LANGUAGE_PATH);

        // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream below
        // throws and the catch prints it.
        fileFolder.mkdirs();
        FileOutputStream fileOutputStream = null;
        try {

            File file = new File(DalriTroApplication.LANGUAGE_PATH, "area.xml");
            //输出流会自动创建文件
            fileOutputStream = new FileOutputStream(file);


            XmlSerializer xmlSerializer = Xml.newSerializer();
            // The stream encoding must match the encoding named in the declaration that
            // startDocument writes.
            xmlSerializer.setOutput(fileOutputStream, "utf-8");

            // The second argument adds standalone="yes" to the XML declaration.
            xmlSerializer.startDocument("utf-8", true);
            xmlSerializer.startTag(null, "string");

            xmlSerializer.startTag(null, "sampleuser");
            // getBytes without a charset uses the platform default, UTF-8 on Android, which
            // matches the UTF-8 decoding in readxml.
            xmlSerializer.attribute(null, "account", Base64Util.encode("user@mail.example".getBytes()));
            xmlSerializer.startTag(null, "password");
            xmlSerializer.text(Base64Util.encode("PASSWORD_PLACEHOLDER".getBytes()));
            xmlSerializer.endTag(null, "password");
            xmlSerializer.startTag(null, "area");
            xmlSerializer.text(Base64Util.encode("CN".getBytes()));
            xmlSerializer.endTag(null, "area");
            xmlSerializer.endTag(null, "sampleuser");
            xmlSerializer.endTag(null, "string");
            // endDocument closes any open tags and flushes the serializer's buffered output before
            // the stream is closed.
            xmlSerializer.endDocument();

            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public static void readxml() {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(DalriTroApplication.LANGUAGE_PATH, "area.xml");
            fileInputStream = new FileInputStream(file);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(fileInputStream, "utf-8");
            // The parser starts on START_DOCUMENT; the loop moves forward with next until
            // END_DOCUMENT.
            int event = xmlPullParser.getEventType();//触发第一个事件
            String tagName = null;
            String account = null;
            String password = null;
            String area = null;

            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; the literal-first equals calls then simply
                // match nothing.
                tagName = xmlPullParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("string".equals(tagName)) {

                        } else if ("sampleuser".equals(tagName)) {
                            byte[] bytes = Base64Util.decode(xmlPullParser.getAttributeValue(null, "account"));
                            account = new String(bytes, "UTF-8");
                        } else if ("password".equals(tagName)) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's END_TAG, so the next call to next moves past it.
                            byte[] bytes = Base64Util.decode(xmlPullParser.nextText());
                            password = new String(bytes, "UTF-8");
                        } else if ("area".equals(tagName)) {
                            byte[] bytes = Base64Util.decode(xmlPullParser.nextText());
                            area = new String(bytes, "UTF-8");
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The fields keep their values across the whole document, so a later
                        // record missing a child would log the earlier record's value.
                        if ("sampleuser".equals(tagName)) {
                            YRLog.e(TAG, "account---" + account);
                            YRLog.e(TAG, "password---" + (password == null ? null : "******"));
                            YRLog.e(TAG, "area---" + area);


                        }
                        break;

                }
                event = xmlPullParser.next();//开始解析下一个
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the input stream is closed even when parsing fails; a failure
            // to close is only printed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

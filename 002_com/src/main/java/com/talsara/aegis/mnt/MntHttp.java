/*
 * Sends the agent's HTTP requests to its management server on background threads and reports each
 * outcome to a caller's Handler, and also builds server URLs and reacts to download and release
 * replies. request, requestTask and requestStream each log the command, start one of three Thread
 * subclasses with an HttpData and return true at once. The thread opens the connection, posts
 * m_data for POST, reads the reply into a string or a file, maps failures to numeric codes, and
 * hands the type, code and a ParameterObject to MntUtil.sendMessage. The static sendCommand
 * helpers read URLs from MntDB, build XML with MntXml and fill an HttpData before calling those
 * methods. The receive helpers take the returned code and start installs, notifications or
 * broadcasts. Requests share only the process-wide HTTPS socket factory, which each HTTPS request
 * sets again, and the MntDB values the helpers read and write.
 */
package com.talsara.aegis.mnt;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.talsara.aegis.agent.DrawerFrameActivity;
import com.talsara.aegis.app.config.Agent;
import com.talsara.aegis.gt.R;
import com.talsara.aegis.service.ServiceAEGIS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MntHttp
{
    private static final String TAG = "MntHttp";
    /**
     * Set on every HTTPS connection made here. It passes the check straight to the platform's
     * default verifier, so the result is whatever that default returns for the host and session.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier()
    {
        public boolean verify(String hostname, SSLSession session)
        {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    /**
     * Maps numeric command types to readable names for the log lines in the request methods. The
     * same numbers also choose how a reply is read in the threads.
     */
    public static class Command
    {
        /**
         * Returns "unknown" for any type with no case, for example 1025 or 3003. The cases are not
         * in numeric order, so search the whole switch before adding a number, because a duplicate
         * case label does not compile.
         */
        public static String getString(int type)
        {
            String name = "unknown";

            switch (type)
            {
                case 1001:
                    name = "requestEnrollmentInfo";
                    break;
                case 1002:
                    name = "requestEnrollment";
                    break;
                case 1003:
                    name = "refreshToken";
                    break;
                case 1004:
                    name = "checkPushKey";
                    break;
                case 1005:
                    name = "checkEnrollment";
                    break;
                case 1026:
                    name = "requestRelease";
                    break;
                case 1006:
                    name = "checkUpdate";
                    break;
                case 1007:
                    name = "reportDeviceInfo";
                    break;
                case 1008:
                    name = "requestPolicy";
                    break;
                case 1009:
                    name = "message";
                    break;
                case 1010:
                    name = "requestTask";
                    break;
                case 1011:
                    name = "reportTask";
                    break;
                case 1012:
                    name = "requestDownload";
                    break;
                case 1013:
                    name = "requestLocation";
                    break;
                case 1014:
                    name = "requestAPList";
                    break;
                case 1015:
                    name = "requestBeaconList";
                    break;
                case 1016: {
                    name = "requestCellList";
                    break;
                }
                case 1027: {
                    name = "requestWifiList";
                    break;
                }
                case 1024: {
                    name = "requestApplicationPolicy";
                    break;
                }
                case 1017: {
                    name = "requestVerificationApp";
                    break;
                }
                case 1018: {
                    name = "reportAppInfo";
                    break;
                }
                case 1019: {
                    name = "requestAppList";
                    break;
                }
                case 1020: {
                    name = "reportLocation";
                    break;
                }
                case 1021: {
                    name = "reportCallInfo";
                    break;
                }
                case 1022: {
                    name = "reportSMSInfo";
                    break;
                }
                case 4001: {
                    name = "requestExceptionPolicy";
                    break;
                }
                case 4002: {
                    name = "requestExceptionPolicyInfo";
                    break;
                }
                case 5001: {
                    name = "requestPolicyCheckIn";
                    break;
                }
                case 5002: {
                    name = "requestPolicyCheckOut";
                    break;
                }
                case 1023: {
                    name = "requestInOutList";
                    break;
                }
                case 3001: {
                    name = "getRequestIN";
                    break;
                }
                case 3002: {
                    name = "getRequestOUT";
                    break;
                }
                case 6001: {
                    name = "requestTerms";
                    break;
                }
                case 2002: {
                    name = "getContentInstall";
                    break;
                }
                case 2003: {
                    name = "getContentUpdate";
                    break;
                }
                case 2004: {
                    name = "getContentBinary";
                    break;
                }
                case 2005: {
                    name = "getContentIcon";
                    break;
                }
                case 2006: {
                    name = "getContentManual";
                    break;
                }
                case 7000: {
                    name = "traceBeacon";
                    break;
                }
            }

            return name;
        }
    }

    /**
     * Payload handed to the handler with each reply. m_target echoes HttpData.m_target. m_message
     * holds the response text, a saved file path, or the stream destination, depending on which
     * thread built it.
     */
    public static class ParameterObject
    {
        public String m_target = null;
        public String m_message = null;
        public String m_fileName = null;
        /**
         * Set only by the five-argument constructor. For task downloads it carries whatever the
         * caller stored in HttpData.m_fileSize.
         */
        public String m_fileSize = null;
        public String m_taskId = null;
        public String m_cmdId = null;
        public HashMap<String, String> m_hashMap = new HashMap<>();


        /**
         * Used by ThreadHttp, by ThreadHttpTask, and by ThreadHttpStream when the task or command
         * id is missing. The id and size fields stay null.
         */
        public ParameterObject(String target, String message)
        {
            m_target = target;
            m_message = message;
        }

        /**
         * Used by ThreadHttpStream for non-1012 requests that carry both a task id and a command
         * id. m_fileSize stays null.
         */
        public ParameterObject(String target, String message, String taskId, String cmdId)
        {
            m_target = target;
            m_message = message;
            m_taskId = taskId;
            m_cmdId = cmdId;
        }

        /**
         * Used by ThreadHttpStream for type 1012 requests with both ids, so the receiver also gets
         * the size string stored in HttpData.
         */
        public ParameterObject(String target, String message, String taskId, String cmdId, String fileSize)
        {
            m_target = target;
            m_message = message;
            m_taskId = taskId;
            m_cmdId = cmdId;
            m_fileSize = fileSize;
        }
    }

    /**
     * Describes one request. m_type selects how the reply is read, and m_serverIp holds the whole
     * URL given to new URL. m_method is compared with "POST". m_data is the request body and, for
     * file-type replies in ThreadHttp and ThreadHttpTask, also the path the reply body is written
     * to.
     */
    public static class HttpData
    {
        public int m_type;
        public String m_serverIp;
        public String m_method;
        public String m_data;
        public Handler m_handler;
        /**
         * Opaque tag copied into ParameterObject.m_target so the handler can tell replies apart.
         * The task download helpers put policyValue here.
         */
        public String m_target;

        /**
         * ThreadHttpTask passes this to MntDB.getInstance. Only the last constructor sets it, so
         * every other constructor leaves it null.
         */
        public Context m_context = null;
        /**
         * Destination file for ThreadHttpStream. It is also returned to the handler as the
         * message, whatever the result.
         */
        public String m_savePath = null;
        public String m_fileSize = null;
        /**
         * Any non-null value switches ThreadHttpStream to append mode. The thread never reads the
         * value itself; the caller puts the offset into the request XML.
         */
        public String m_fileOffSet = null;
        public String m_xmlName = null;
        String m_xmlFileName = null;
        public String m_xml = null;
        public String m_dataName = null;
        public String m_dataFileName = null;
        public String m_boundary = null;
        /**
         * ThreadHttpStream returns the task and command ids only when both are non-null.
         */
        public String m_taskId = null;
        public String m_cmdId = null;
        /**
         * When set, ThreadHttpStream uses the read loop that posts percent messages for type 1012.
         */
        public Handler m_progressResult = null;

        /**
         * Basic form used with request and requestTask. Every optional field stays null, including
         * m_context.
         */
        public HttpData(int type, String serverIp, String method, String data, Handler handler, String target)
        {
            m_type = type;
            m_serverIp = serverIp;
            m_method = method;
            m_data = data;
            m_handler = handler;
            m_target = target;
        }

        /**
         * Adds a save path, which ThreadHttpStream writes the reply to.
         */
        public HttpData(int type, String serverIp, String method, String data, String savePath, Handler handler, String target)
        {
            m_type = type;
            m_serverIp = serverIp;
            m_method = method;
            m_data = data;
            m_savePath = savePath;
            m_handler = handler;
            m_target = target;
        }

        /**
         * Adds a progress handler, which turns on percent messages for type 1012 streams.
         */
        public HttpData(int type, String serverIp, String method, String data, String savePath, Handler handler, String target, Handler progressResult)
        {
            m_type = type;
            m_serverIp = serverIp;
            m_method = method;
            m_data = data;
            m_savePath = savePath;
            m_handler = handler;
            m_target = target;
            m_progressResult = progressResult;
        }

        /**
         * Adds a resume offset. Any non-null value makes ThreadHttpStream append to m_savePath
         * instead of truncating it.
         */
        public HttpData(int type, String serverIp, String method, String data, String savePath, String fileOffset, Handler handler, String target)
        {
            m_type = type;
            m_serverIp = serverIp;
            m_method = method;
            m_data = data;
            m_savePath = savePath;
            m_fileOffSet = fileOffset;
            m_handler = handler;
            m_target = target;
        }

        /**
         * Argument order differs from the other constructors: taskId and cmdId come before data,
         * and fileSize is last. The task download helpers pass policyValue as target and their
         * fileOffset argument as fileSize here.
         */
        public HttpData(int type, String serverIp, String method, String taskId, String cmdId, String data, String savePath, Handler handler, String target, String fileSize)
        {
            m_type = type;
            m_serverIp = serverIp;
            m_method = method;
            m_data = data;
            m_taskId = taskId;
            m_cmdId = cmdId;
            m_savePath = savePath;
            m_handler = handler;
            m_target = target;
            m_fileSize = fileSize;
        }


        /**
         * The only constructor that stores a Context. ThreadHttpTask needs it to reach MntDB
         * before it sends its message.
         */
        public HttpData(int type, String serverIp, String method, String data, Handler handler, String target, Context context)
        {
            m_type = type;
            m_serverIp = serverIp;
            m_method = method;
            m_data = data;
            m_handler = handler;
            m_target = target;
            m_context = context;
        }
    }

    /**
     * Runs one general request. It reads text replies for command types 1001 to 1999 and above
     * 4000, and file replies for 3000 and below. For one agent type it also checks an integrity
     * header.
     */
    private class ThreadHttp extends Thread
    {
        private HttpData m_httpData;

        public ThreadHttp(HttpData httpData)
        {
            m_httpData = httpData;
        }

        public void run()
        {
            // Ends as the HTTP status (200 on success), as status plus 210000 on a non-200 reply,
            // or as one of the fixed codes set in the empty-length case and the catch blocks.
            int result = 0;
            StringBuffer response = new StringBuffer();
            URL url = null;
            HttpURLConnection con = null;
            String header = null;
            OutputStream os = null;
            OutputStreamWriter osw = null;
            PrintWriter pw = null;
            BufferedReader br = null;
            InputStream content = null;
            InputStreamReader isr = null;

            try
            {
                // m_serverIp must be a full URL with a scheme. A bare host throws
                // MalformedURLException, which is an IOException and so yields 210002.
                url = new URL(m_httpData.m_serverIp);

                // The scheme is lowercased before the test, so "HTTPS" and "https" both take this
                // branch.
                if (url.getProtocol().toLowerCase().equals("https"))
                {
                    // set up certificate validation
                    trustAllHosts();
                    // By this point trustAllHosts has replaced the default SSLSocketFactory. A new
                    // HttpsURLConnection takes the default factory when it is created, so this
                    // connection uses the platform trust managers.
                    HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
                    httpsCon.setHostnameVerifier(DO_NOT_VERIFY);
                    con = httpsCon;
                    httpsCon.disconnect();
                }
                else
                {
                    con = (HttpURLConnection) url.openConnection();
                }

                // Caching is off and both timeouts are 60 000 ms. A server that stops answering
                // raises a SocketTimeoutException, which is an IOException and maps to 210002
                // after a minute.
                con.setUseCaches(false);
                con.setConnectTimeout(60 * 1000);
                con.setReadTimeout(60 * 1000);
                con.setRequestProperty("Connection", "Keep-Alive");
                // setRequestProperty replaces the earlier value for the same key, so the request
                // goes out with Connection: close.
                con.setRequestProperty("Connection", "close");
                // Only POST sends a body. For any other method string setRequestMethod is not
                // called, so the connection keeps its default GET and only reads.
                if ("POST".equals(m_httpData.m_method))
                {
                    // For this agent type the body is hashed before sending: CR-LF pairs and
                    // spaces are removed, the rest is Base64-encoded, and the result is salted
                    // with the XML commandId value. The hash must be set as a header before
                    // getOutputStream, because that call opens the connection.
                    if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
                    {
                        con.setRequestProperty("integrity", MntUtil.getSHA256_withSalt(MntUtil.getBase64(m_httpData.m_data.replace("\r\n", "").replace(" ", "").trim()), MntXml.getElementXmlValue(m_httpData.m_data, "commandId")));
                    }
                    con.setRequestMethod(m_httpData.m_method);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    os = con.getOutputStream();
                    // The body is written as UTF-8. flush pushes it through the writer chain, and
                    // the streams are closed in finally.
                    osw = new OutputStreamWriter(os, "UTF8");
                    pw = new PrintWriter(osw);
                    pw.write(m_httpData.m_data);
                    pw.flush();
                }
                else
                {
                    con.setDoOutput(false);
                }

                // getResponseCode completes the request and blocks until the status line arrives
                // or the read timeout fires.
                result = con.getResponseCode();
                MntLog.writeI(TAG, "response code: " + result);
                // Worked example: type 1008 is read as text. Types 2004 and 1000 take the file
                // branch. Type 3001 matches neither branch, so nothing is read and result stays
                // the raw status, such as 200 with an empty message.
                if ((1000 < m_httpData.m_type && m_httpData.m_type < 2000) || (m_httpData.m_type > 4000))
                {
                    if (HttpURLConnection.HTTP_OK == result)
                    {
                        content = con.getInputStream();
                        isr = new InputStreamReader(content);
                        br = new BufferedReader(isr);

                        String s;
                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // string with no separators. The integrity check below hashes this joined
                        // text.
                        while ((s = br.readLine()) != null)
                            response.append(s);

                        // The server's integrity header is kept so it can be checked after the
                        // connection is closed.
                        if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
                            header = con.getHeaderField("integrity");
                    }
                    else
                    {
                        // A non-200 reply becomes status + 210000. For example, 404 becomes
                        // 210404, so HTTP failures stay numerically apart from the fixed codes set
                        // in the catch blocks.
                        result += 200000+10000;
                    }
                }
                else if (3000 >= m_httpData.m_type)
                {
                    if (HttpURLConnection.HTTP_OK == result)
                    {
                        // getContentLength returns -1 when the server sends no length, as with
                        // chunked replies. Such replies, and empty ones, get 210008 and nothing is
                        // written.
                        int content_length = con.getContentLength();
                        MntLog.writeD(TAG, "content total size: " + content_length);

                        if(content_length <= 0)
                        {
                            content = null;
                            result = 210008;
                        }
                        else
                        {
                            content = con.getInputStream();
                            // The buffer is sized to the whole advertised length, so one read may
                            // fill it. The loop still keeps reading until read returns 0 or -1.
                            byte[] read_n_write = new byte[content_length];
                            // The file path is m_data, the same string that was posted as the body
                            // for POST requests. FileOutputStream truncates an existing file at
                            // that path.
                            FileOutputStream fos = new FileOutputStream(new File(m_httpData.m_data));

                            while(true)
                            {
                                int readed = content.read(read_n_write);
                                if (readed <= 0)
                                    break;
                                fos.write(read_n_write, 0, readed);
                            }
                            fos.close();
                            // For file replies the handler gets the file path as the message, not
                            // the content.
                            response.append(m_httpData.m_data);
                        }
                    }
                    else
                    {
                        result += 200000+10000;
                    }
                }

            }catch(EOFException e){
                // The catch order matters. EOFException and UnknownHostException are IOException
                // subclasses, so they must come before the IOException clause to get their own
                // codes, 210010 and 210009.
                MntLog.writeE(TAG, e);
                result = 210010;
            }catch(UnknownHostException e){
                MntLog.writeE(TAG, e);
                result = 210009;
            }catch(IOException e){
                // Any other IOException, such as a timeout, a refused connection or a malformed
                // URL, maps to 210002.
                MntLog.writeE(TAG, e);
                result = 210002;
            }catch(NullPointerException e){
                MntLog.writeE(TAG, e);
                // A null m_data on a POST fails inside PrintWriter.write, or in the hashing step
                // for the integrity agent type, and lands here as 210004.
                result = 210004;
            }catch(Exception e){
                MntLog.writeE(TAG, e);
                // Any exception not caught above gives 220117.
                result = 220117;
            }finally{
                // Each close is guarded separately, so one failing close does not skip the rest.
                // disconnect runs last and releases the connection.
                try{
                    if(osw != null) osw.close();
                }catch(IOException e){}
                try{
                    if(os != null) os.close();
                }catch(IOException e){}
                try{
                    if(pw != null) pw.close();
                }catch(Exception e){}
                try{
                    if(br != null) br.close();
                }catch(IOException e){}
                try{
                    if(content != null) content.close();
                }catch(IOException e){}
                try{
                    if(isr != null) isr.close();
                }catch(IOException e){}
                if(con != null) con.disconnect();
            }

            // Without a handler the result is dropped, but the network work and any file write
            // have already happened.
            if (m_httpData.m_handler != null)    // send to handler
            {
                // The message holds the joined text, the saved file path, whatever was read before
                // a failure, or an empty string.
                ParameterObject param_object = new ParameterObject(m_httpData.m_target, response.toString());
                if (Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_LOTTE_CARD)
                {
                    // Only a 200 reply is checked. Spaces are removed from the joined text, which
                    // has no line breaks left, and the result is Base64-encoded and salted with
                    // its own commandId. A mismatch with the saved header turns the result into
                    // 230204. A missing header or commandId skips the check, so 200 is kept.
                    if (HttpURLConnection.HTTP_OK == result)
                    {
                        if (header != null && param_object.m_message != null)
                        {
                            String commandId = MntXml.getElementXmlValue(param_object.m_message, "commandId");
                            if (commandId != null)
                            {
                                String hashData = MntUtil.getBase64(param_object.m_message.replace(" ", ""));
                                String compareHeader = MntUtil.getSHA256_withSalt(hashData, commandId);
                                if (!compareHeader.equals(header))
                                    result = 230204;
                            }
                        }
                        MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
                    }
                    else
                    {
                        MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
                    }
                }
                else
                {
                    MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
                }
            }
        }
    }

    /**
     * Follows the same request flow as ThreadHttp but has no integrity header. It also keeps a
     * resend_task flag in MntDB, which is set to "on" only when a type 1010 request does not end
     * in 200 and to "off" after every other request that has a handler.
     */
    private class ThreadHttpTask extends Thread
    {
        private HttpData m_httpData;

        public ThreadHttpTask(HttpData httpData)
        {
            m_httpData = httpData;
        }

        public void run()
        {
            int result = 0;
            StringBuffer response = new StringBuffer();
            URL url = null;
            HttpURLConnection con = null;
            OutputStream os = null;
            OutputStreamWriter osw = null;
            PrintWriter pw = null;
            InputStream content = null;
            InputStreamReader isr = null;
            BufferedReader br = null;

            try
            {
                // As in ThreadHttp, a URL without a scheme fails as MalformedURLException and
                // gives 210002.
                url = new URL(m_httpData.m_serverIp);

                if (url.getProtocol().toLowerCase().equals("https"))
                {
                    // set up certificate validation
                    trustAllHosts();
                    HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
                    httpsCon.setHostnameVerifier(DO_NOT_VERIFY);
                    con = httpsCon;
                    httpsCon.disconnect();
                }
                else
                {
                    con = (HttpURLConnection) url.openConnection();
                }

                con.setUseCaches(false);
                con.setConnectTimeout(60 * 1000);
                con.setReadTimeout(60 * 1000);
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Connection", "close");
                // A non-POST request sends no body and uses the connection's default GET.
                if ("POST".equals(m_httpData.m_method))
                {
                    con.setRequestMethod(m_httpData.m_method);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    os = con.getOutputStream();
                    osw = new OutputStreamWriter(os, "UTF8");
                    pw = new PrintWriter(osw);
                    pw.write(m_httpData.m_data);
                    pw.flush();
                }
                else
                {
                    con.setDoOutput(false);
                }

                result = con.getResponseCode();
                MntLog.writeI(TAG, "response code: " + result);

                // Uses the same type ranges as ThreadHttp: text for 1001 to 1999 and above 4000, a
                // file at m_data for 3000 and below, and no read for 3001 to 4000.
                if ((1000 < m_httpData.m_type && m_httpData.m_type < 2000) || (m_httpData.m_type > 4000))
                {
                    if (HttpURLConnection.HTTP_OK == result)
                    {
                        content = con.getInputStream();
                        isr = new InputStreamReader(content);
                        br = new BufferedReader(isr);

                        String s;
                        while ((s = br.readLine()) != null)
                            response.append(s);
                    }
                    else
                    {
                        // This adds the same offset as ThreadHttp's 200000 + 10000, so a 500 reply
                        // becomes 210500 in both threads.
                        result += 210000;
                    }
                }
                else if (3000 >= m_httpData.m_type)
                {
                    if (HttpURLConnection.HTTP_OK == result)
                    {
                        int content_length = con.getContentLength();
                        MntLog.writeD(TAG, "content total size: " + content_length);

                        // A missing or zero Content-Length gives 210008 without touching the file
                        // at m_data.
                        if(content_length <= 0)
                        {
                            content = null;
                            result = 210008;
                        }
                        else
                        {
                            content = con.getInputStream();
                            byte[] read_n_write = new byte[content_length];
                            FileOutputStream fos = new FileOutputStream(new File(m_httpData.m_data));

                            while(true)
                            {
                                int readed = content.read(read_n_write);
                                if (readed <= 0)
                                    break;
                                fos.write(read_n_write, 0, readed);
                            }
                            fos.close();
                            // The handler gets the path of the written file, not its content.
                            response.append(m_httpData.m_data);
                        }

                    }
                    else
                    {
                        result += 210000;
                    }
                }

            } catch(EOFException e){
                // Subclass catches must stay ahead of IOException so that each keeps its own code.
                MntLog.writeE(TAG, e);
                result = 210010;
            }catch(UnknownHostException e){
                MntLog.writeE(TAG, e);
                result = 210009;
            }catch(IOException e){
                MntLog.writeE(TAG, e);
                result = 210002;
            }catch(NullPointerException e){
                MntLog.writeE(TAG, e);
                result = 210004;
            }catch(Exception e){
                MntLog.writeE(TAG, e);
                result = 220117;
            }finally{
                // Every close is guarded on its own, and the connection is disconnected last.
                try{
                    if(osw != null) osw.close();
                }catch(IOException e){}
                try{
                    if(os != null) os.close();
                }catch(IOException e){}
                try{
                    if(pw != null) pw.close();
                }catch(Exception e){}
                try{
                    if(br != null) br.close();
                }catch(IOException e){}
                try{
                    if(content != null) content.close();
                }catch(IOException e){}
                try{
                    if(isr != null) isr.close();
                }catch(IOException e){}
                if(con != null) con.disconnect();
            }

            if (m_httpData.m_handler != null)    // send to handler
            {
                // The flag is written before the handler is told, so code that reacts to the
                // message sees the new value. For example, a 1010 request answered with 503 has
                // result 210503, so resend_task becomes "on".
                if (1010 == m_httpData.m_type)
                {
                    if (HttpURLConnection.HTTP_OK == result)
                    {
                        try
                        {
                            MntDB dbHelper = MntDB.getInstance(m_httpData.m_context);
                            dbHelper.setValue("SettingInfo", "resend_task", "off");
                        }catch(Exception e){
                            MntLog.writeE(TAG, e);
                        }
                    }
                    else
                    {
                        try
                        {
                            MntDB dbHelper = MntDB.getInstance(m_httpData.m_context);
                            dbHelper.setValue("SettingInfo", "resend_task", "on");
                        }catch(Exception e){
                            MntLog.writeE(TAG, e);
                        }
                    }
                }
                else
                {
                    // Any other command type, whatever its result, clears the flag.
                    try
                    {
                        MntDB dbHelper = MntDB.getInstance(m_httpData.m_context);
                        dbHelper.setValue("SettingInfo", "resend_task", "off");
                    }catch(Exception e){
                        MntLog.writeE(TAG, e);
                    }
                }

                // The message is the joined reply text, a file path, or empty after a failure.
                ParameterObject param_object = new ParameterObject(m_httpData.m_target, response.toString());
                MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
            }
        }
    }

    /**
     * Streams a 200 reply straight into m_savePath. It appends to an existing file when resuming
     * and truncates otherwise. For type 1012 with a progress handler it also posts percent updates
     * as the data arrives.
     */
    private class ThreadHttpStream extends Thread
    {
        /**
         * Divisor for the progress percent. run replaces this starting value with a fixed one
         * before reading, so progress is not taken from the reply's Content-Length.
         */
        private int m_total = 54370;
        private HttpData m_httpData;

        public ThreadHttpStream(HttpData httpData)
        {
            m_httpData = httpData;
        }


        @Override
        public void run()
        {
            int result = 0;
            long beforePercent = -1;
            URL url;
            HttpURLConnection con = null;
            OutputStream os = null;
            OutputStreamWriter osw = null;
            PrintWriter pw = null;
            InputStream content = null;
            BufferedInputStream isr = null;
            BufferedOutputStream osr = null;
            RandomAccessFile raf = null;

            try
            {
                // As in the other threads, m_serverIp must be a full URL. A URL without a scheme
                // gives 210002.
                url = new URL(m_httpData.m_serverIp);

                // HTTPS connections get the default socket factory from trustAllHosts and the
                // hostname verifier above, as in the other threads.
                if (url.getProtocol().toLowerCase().equals("https"))
                {
                    // set up certificate validation
                    trustAllHosts();
                    HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
                    httpsCon.setHostnameVerifier(DO_NOT_VERIFY);
                    con = httpsCon;
                    httpsCon.disconnect();
                }
                else
                {
                    con = (HttpURLConnection) url.openConnection();
                }

                con.setUseCaches(false);
                con.setConnectTimeout(60 * 1000);
                con.setReadTimeout(60 * 1000);
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Connection", "close");
                // Unlike the other threads, the method is always set from m_method, so it must be
                // a valid verb such as POST. setRequestMethod rejects unknown verbs with
                // ProtocolException, an IOException that maps to 210002.
                con.setRequestMethod(m_httpData.m_method);
                if (m_httpData.m_method.equals("POST"))
                {
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    os = con.getOutputStream();
                    osw = new OutputStreamWriter(os, "UTF8");
                    pw = new PrintWriter(osw);
                    pw.write(m_httpData.m_data);
                    pw.flush();
                }

                // The body has been flushed by now. getResponseCode waits for the status line
                // under the 60-second read timeout.
                result = con.getResponseCode();

                MntLog.writeD(TAG, "response code: " + result);
                // Only a 200 reply opens the destination. Any other status gets status + 210000
                // and leaves the file on disk untouched.
                if (HttpURLConnection.HTTP_OK == result)
                {
                    MntLog.writeE(TAG, " START ");
                    m_total = 9070494;
                    // Counts only the bytes received in this request, not the bytes already on
                    // disk when resuming.
                    long totalSize = 0;

                    // Any non-null offset means resume. The file is opened read-write and the
                    // position is moved to its current end, so new bytes follow what is already on
                    // disk. The offset string is never compared with the file length here.
                    if (m_httpData.m_fileOffSet != null)
                    {
                        // resume: append to the existing file
                        raf = new RandomAccessFile(new File(m_httpData.m_savePath).getAbsolutePath(), "rw");
                        raf.seek(raf.length());
                        content = con.getInputStream();
                        isr = new BufferedInputStream(content);

                        byte[] bcash = new byte[1024];
                        int readed;

                        // This loop reads content directly in 1024-byte chunks. The
                        // BufferedInputStream wrapper is not read from here and only matters for
                        // the close in finally.
                        while ((readed = content.read(bcash)) != -1) {
                            totalSize += readed;
                            raf.write(bcash, 0, readed);
                        }
                        MntLog.writeD(TAG, "Receive Data Size : "
                                + totalSize);

                    }
                    else
                    {
                        // Fresh download: FileOutputStream truncates any existing file at
                        // m_savePath. Writes go through an 8192-byte buffered stream that is
                        // flushed after the loop and closed in finally.
                        FileOutputStream fos = new FileOutputStream(new File(m_httpData.m_savePath));
                        osr = new BufferedOutputStream(fos);

                        byte[] bcash = new byte[8192];
                        int readed;
                        content = con.getInputStream();
                        isr = new BufferedInputStream(content);
                        // With a progress handler, type 1012 downloads post percent messages.
                        // Other types with a handler run the same loop without posting.
                        if (m_httpData.m_progressResult != null)
                        {
                            while (true)
                            {
                                readed = isr.read(bcash, 0, bcash.length);
                                if (readed == -1)
                                    break;

                                osr.write(bcash, 0, readed);
                                if (1012 == m_httpData.m_type)
                                {
                                    totalSize += readed;
                                    // Worked example: with m_total fixed at 9070494, after 4 535
                                    // 247 bytes the percent is 453524700 / 9070494 = 50. The
                                    // multiplication is done in long because totalSize is long.
                                    // Only the message is clamped to 100; beforePercent keeps the
                                    // unclamped value.
                                    int percent = (int) (totalSize * 100 / m_total);
                                    // A message goes out only when the integer percent changes, so
                                    // at most one per percent step instead of one per 8 KB block.
                                    if (beforePercent != percent)
                                    {
                                        beforePercent = percent;
                                        if (percent > 100)
                                            percent = 100;
                                        MntLog.writeE(TAG, percent + " / " + m_total);

                                        // Only arg1 is filled in. Each update is posted with a 100
                                        // ms delay, so the handler sees progress slightly behind
                                        // the bytes already written.
                                        Message msg = new Message();
                                        msg.arg1 = percent;

                                        m_httpData.m_progressResult.sendMessageDelayed(msg, 100);
                                    }
                                }
                            }
                        } else
                        {
                            while (true)
                            {
                                readed = isr.read(bcash, 0, bcash.length);
                                totalSize += readed;
                                if (readed == -1)
                                    break;
                                osr.write(bcash, 0, readed);
                            }
                            MntLog.writeE(TAG, "Receive Data Size : " + totalSize);
                        }
                    }
                    MntLog.writeE(TAG, " END ");
                    // Flushing inside the try means a failed final write is mapped to 210002.
                    // Errors from the close in finally are swallowed instead.
                    if (osr != null) osr.flush();
                }
                else
                {
                    result += 210000;
                }



            }catch (EOFException e){
                // EOFException and UnknownHostException come before IOException so that they keep
                // their own codes, 210010 and 210009.
                MntLog.writeE(TAG, e);
                result = 210010;
            }catch (UnknownHostException e){
                MntLog.writeE(TAG, e);
                result = 210009;
            }catch (IOException e){
                MntLog.writeE(TAG, e);
                result = 210002;
            } catch (NullPointerException e){
                MntLog.writeE(TAG, e);
                result = 210004;
            } catch (Exception e){
                MntLog.writeE(TAG, e);
                result = 220117;
            } finally
            {
                // Every stream and the RandomAccessFile are closed separately, with errors
                // ignored, and the connection is disconnected last.
                if (osw!=null)
                {
                    try{
                        osw.close();
                    }catch (IOException e){}
                }
                if (os != null)
                {
                    try{
                        os.close();
                    }catch (IOException e){}
                }

                if (pw != null)
                {
                    try{
                        pw.close();
                    }catch (Exception e){}
                }
                if (content != null)
                {
                    try{
                        content.close();
                    }catch (IOException e){}
                }
                if (isr != null)
                {
                    try{
                        isr.close();
                    }catch (IOException e){}
                }
                if (osr != null)
                {
                    try{
                        osr.close();
                    }catch (IOException e){}
                }
                if (raf != null)
                {
                    try{
                        raf.close();
                    }catch (IOException e){}
                }
                if(con != null)
                    con.disconnect();
            }

            // The message is m_savePath in every branch, even after a failure, so the receiver
            // must check the result code before using the file.
            if (m_httpData.m_handler != null)    // send to handler
            {
                // Task and command ids are returned only when both are set. Type 1012 also returns
                // m_fileSize.
                if (m_httpData.m_taskId != null && m_httpData.m_cmdId != null)
                {
                    if (1012 == m_httpData.m_type)
                    {
                        ParameterObject param_object = new ParameterObject(m_httpData.m_target, m_httpData.m_savePath, m_httpData.m_taskId, m_httpData.m_cmdId, m_httpData.m_fileSize);
                        MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
                    }
                    else
                    {
                        ParameterObject param_object = new ParameterObject(m_httpData.m_target, m_httpData.m_savePath, m_httpData.m_taskId, m_httpData.m_cmdId);
                        MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
                    }
                }
                else
                {
                    ParameterObject param_object = new ParameterObject(m_httpData.m_target, m_httpData.m_savePath);
                    MntUtil.sendMessage(m_httpData.m_handler, m_httpData.m_type, result, 0, param_object, 0);
                }
            }
        }
    }

    /**
     * Logs where the call came from, then the command name, URL and full body, and then starts a
     * ThreadHttp. true is returned before any network work, so the real outcome arrives only
     * through the handler.
     */
    public boolean request(HttpData httpData)
    {
        // The Exception is created only to read its stack. Frame 0 is this method and frame 1 is
        // its direct caller.
        Exception e = new Exception();
        Log.e(TAG, "Who did call me?\n" +"class : "+e.getStackTrace()[1].getClassName()+"\n"+"Method : "+ e.getStackTrace()[1].getMethodName()+"\n"+"Line : "+e.getStackTrace()[1].getLineNumber());


        MntLog.writeI(TAG, ">>>>> SEND HTTP: " + Command.getString(httpData.m_type));
        MntLog.writeI(TAG, httpData.m_serverIp);
        MntLog.writeI(TAG, httpData.m_data);

        ThreadHttp thread = new ThreadHttp(httpData);
        thread.start();

        return true;
    }

    /**
     * Same as request, but it runs ThreadHttpTask, which also updates resend_task in MntDB. Build
     * the HttpData with the Context constructor for this call.
     */
    public boolean requestTask(HttpData httpData)
    {
        MntLog.writeI(TAG, ">>>>> SEND HTTP: " + Command.getString(httpData.m_type));
        MntLog.writeI(TAG, httpData.m_serverIp);
        MntLog.writeI(TAG, httpData.m_data);

        ThreadHttpTask thread = new ThreadHttpTask(httpData);
        thread.start();

        return true;
    }

    /**
     * Starts ThreadHttpStream, which writes the reply to m_savePath and returns that path instead
     * of the text. Like the other two methods, it always returns true.
     */
    public boolean requestStream(HttpData httpData)
    {
        MntLog.writeI(TAG, ">>>>> SEND: " + Command.getString(httpData.m_type));
        MntLog.writeI(TAG, httpData.m_serverIp);
        MntLog.writeI(TAG, httpData.m_data);

        ThreadHttpStream thread = new ThreadHttpStream(httpData);
        thread.start();

        return true;
    }


    /**
     * Posts an update check (type 1006) to the stored server_mdm_check URL. The URL is read as
     * stored, with no check that a value exists.
     */
    public static void sendCommandUpdate(Context context, Handler handler)
    {
        String xml = MntXml.getXmlCheckUpdate(context, context.getPackageName());
        MntDB dbHelper = MntDB.getInstance(context);
        String serverUrl = dbHelper.getValue("EnrollmentInfo", "server_mdm_check", null);
        HttpData httpData = new HttpData(1006, serverUrl, "POST", xml, handler, null);
        MntHttp httpManager = new MntHttp();
        httpManager.request(httpData);
    }

    public static void sendCommandDownloadStream(Context context, boolean mdmLink, String pn, String krn, String targetVersion, Handler handler)
    {
        MntDB dbHelper = MntDB.getInstance(context);
        String xml = MntXml.getXmlDownloadStream(context, pn, krn, targetVersion, mdmLink);
        String serverUrl = dbHelper.getValue("EnrollmentInfo", "server_mdm_download", null);

        if (serverUrl == null || serverUrl.isEmpty())
        {
            String server_mdm = dbHelper.getValue("EnrollmentInfo", "server_mdm_request", null);
            String _server_mdm = server_mdm.replace("/mdm/android/request", "");
            serverUrl = getServerIp(_server_mdm, "/mdm/android/download");
            // Caching the derived URL means later downloads skip this derivation.
            dbHelper.setValue("EnrollmentInfo", "server_mdm_download", serverUrl);
        }
        // The file name depends only on pn, so two downloads of the same package write the same
        // file.
        HttpData httpData = new HttpData(1012, serverUrl, "POST", xml, MntFile.getPath(context, "/Aegis/temp/")+ pn +".apk", handler, null);
        MntHttp httpManager = new MntHttp();
        httpManager.requestStream(httpData);
    }

    /**
     * Same download, but the caller's URL is used as given. The MntDB instance is never used here,
     * so the URL cache is neither read nor written.
     */
    public static void sendCommandDownloadStream(Context context, boolean mdmLink, String _server_mdm, String pn, String krn, String targetVersion, Handler handler)
    {
        MntDB.getInstance(context);
        String xml = MntXml.getXmlDownloadStream(context, pn, krn, targetVersion, mdmLink);
        String serverUrl = _server_mdm;

        HttpData httpData = new HttpData(1012, serverUrl, "POST", xml, MntFile.getPath(context, "/Aegis/temp/")+ pn +".apk", handler, null);
        MntHttp httpManager = new MntHttp();
        httpManager.requestStream(httpData);
    }

    /**
     * Resume form: the offset goes into the request XML and into HttpData. That makes
     * ThreadHttpStream append to the existing <pn>.apk instead of truncating it.
     */
    public static void sendCommandDownloadStream(Context context, boolean mdmLink, String _server_mdm, String pn, String krn, String targetVersion, String fileOffset, Handler handler)
    {
        MntDB.getInstance(context);
        String xml = MntXml.getXmlDownloadStream(context, pn, krn, targetVersion, fileOffset, mdmLink);
        String serverUrl = _server_mdm;

        HttpData httpData = new HttpData(1012, serverUrl, "POST", xml, MntFile.getPath(context, "/Aegis/temp/")+ pn +".apk", fileOffset, handler, null);
        MntHttp httpManager = new MntHttp();
        httpManager.requestStream(httpData);
    }

    /**
     * Same as the first form, but responseHandler becomes the progress handler. That turns on
     * percent messages in ThreadHttpStream for this type 1012 request.
     */
    public static void sendCommandDownloadStream(Context context, boolean mdmLink, String pn, String krn, String targetVersion, Handler handler, Handler responseHandler)
    {
        MntDB dbHelper = MntDB.getInstance(context);
        String xml = MntXml.getXmlDownloadStream(context, pn, krn, targetVersion, mdmLink);
        String serverUrl = dbHelper.getValue("EnrollmentInfo", "server_mdm_download", null);
        if (serverUrl == null || serverUrl.isEmpty())
        {
            String server_mdm = dbHelper.getValue("EnrollmentInfo", "server_mdm_request", null);
            String _server_mdm = server_mdm.replace("/mdm/android/request", "");
            serverUrl = getServerIp(_server_mdm, "/mdm/android/download");
            dbHelper.setValue("EnrollmentInfo", "server_mdm_download", serverUrl);
        }
        HttpData httpData = new HttpData(1012, serverUrl, "POST", xml, MntFile.getPath(context, "/Aegis/temp/")+ pn +".apk", handler, null, responseHandler);
        MntHttp httpManager = new MntHttp();
        httpManager.requestStream(httpData);
    }

    /**
     * Task-driven download. The XML is built from the action, task, package and policy value. The
     * file is named <pn>_<taskId>.apk, so separate tasks use separate files, and policyValue comes
     * back as the target.
     */
    public static void sendCommandDownloadStream(Context context, String action, String taskId, String cmdId, String pn, String policyValue, String targetVersion, String fileOffset, Handler handler)
    {
        MntDB dbHelper = MntDB.getInstance(context);
        String xml = MntXml.getXmlDownloadStreamAction(context, action, taskId, pn, policyValue, targetVersion, false);
        String serverUrl = dbHelper.getValue("EnrollmentInfo", "server_mdm_download", null);
        if (serverUrl == null || serverUrl.isEmpty())
        {
            String server_mdm = dbHelper.getValue("EnrollmentInfo", "server_mdm_request", null);
            String _server_mdm = server_mdm.replace("/mdm/android/request", "");
            serverUrl = getServerIp(_server_mdm, "/mdm/android/download");
            dbHelper.setValue("EnrollmentInfo", "server_mdm_download", serverUrl);
        }
        // fileOffset reaches HttpData.m_fileSize through the ten-argument constructor. It is
        // therefore returned in the ParameterObject, and m_fileOffSet stays null, so the file is
        // written from the start.
        HttpData httpData = new HttpData(1012, serverUrl, "POST", taskId, cmdId, xml, MntFile.getPath(context, "/Aegis/temp/")+ pn +"_"+taskId+".apk", handler, policyValue, fileOffset);
        MntHttp httpManager = new MntHttp();
        httpManager.requestStream(httpData);
    }

    /**
     * Same as the task download above, but the caller's URL is used directly and the cached
     * download URL is not consulted.
     */
    public static void sendCommandDownloadStream(Context context, String action, String _server_mdm,  String taskId, String cmdId, String pn, String policyValue, String targetVersion, String fileOffset, Handler handler)
    {
        MntDB.getInstance(context);
        String xml = MntXml.getXmlDownloadStreamAction(context, action, taskId, pn, policyValue, targetVersion, false);
        HttpData httpData = new HttpData(1012, _server_mdm, "POST", taskId, cmdId, xml, MntFile.getPath(context, "/Aegis/temp/")+ pn +"_"+taskId+".apk", handler, policyValue, fileOffset);
        MntHttp httpManager = new MntHttp();
        httpManager.requestStream(httpData);
    }


    /**
     * Hands a download to the system DownloadManager instead of this class's threads. The file
     * goes to the public external directory dir/path over Wi-Fi or mobile data, with a visible
     * notification. The returned id is then broadcast with the package id, name and path.
     */
    public static void requestDownload(Context context, String _url, String pn, String krn, String dir, String path)
    {
        DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(_url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(context.getResources().getString(Agent.getAgentName()));
        request.setDescription(krn + "2131558891");
        request.setVisibleInDownloadsUi(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(dir, path);
        long dl_id = manager.enqueue(request);

        Intent intent = new Intent();
        intent.setAction("com.talsara.aegis.AEGIS_ACTION_SET_DOWNLOAD");
        intent.putExtra("extra_app_id", pn);
        intent.putExtra("extra_app_name", krn);
        intent.putExtra("extra_download_id", dl_id);
        // dir and path are joined as given, with no separator added between them.
        intent.putExtra("extra_download_path", dir+path);
        context.sendBroadcast(intent);
    }

    /**
     * Handles a finished stream download. A non-200 code only shows a failure toast. A 200 builds
     * an install intent, shows it in a notification and starts the install through MntApplication.
     * installId must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException to the caller otherwise.
     */
    public static void receiveCommandDownloadStream(Context context, int responseCode, String installId, String pn, String path)
    {
        boolean installResult = false;
        String errorCode = null;

        if (HttpURLConnection.HTTP_OK != responseCode)
        {
            installResult = false;
            errorCode = String.valueOf(responseCode);
        }
        else
        {
            installResult = true;
        }

        if (installResult)
        {
            File file = new File(path);
            Uri file_uri=null;
            Intent intent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                file_uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, context.getPackageName());
                intent.setDataAndType(file_uri, "application/vnd.android.package-archive");
            }
            else
            {
                file_uri = Uri.fromFile(file);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(file_uri, "application/vnd.android.package-archive");
            }

            // The notification id is the numeric installId, so a later notification with the same
            // id replaces this one.
            new MntNotification(context, Integer.valueOf(installId), context.getResources().getString(Agent.getAgentName()),
                    pn + " "+ context.getResources().getString(R.string.noti___application_install),
                    pn + " "+ context.getResources().getString(R.string.noti___application_install),
                    R.drawable.ase_img_noti___action, intent, 1008).start();

            MntApplication.checkInstallInterruptService(context, MntData.mViolationServiceList);
            MntApplication.installApk(context, path, installId);
        }
        else
        {
            MntUtil.sendToast(context, R.string.noti___application_install_fail);
        }

    }


    /**
     * Synchronized on the class, so two download callbacks never run their install steps at the
     * same time. It returns true for any 200 code, even if the file is empty or the install
     * throws. An empty file gets a toast and is deleted, and any exception is only logged.
     */
    public synchronized static boolean receiveCommandDownloadStream(Context context, int responseCode, String path, boolean isDevicePolicy)
    {
        boolean installResult = false;
        String errorCode = null;

        if (HttpURLConnection.HTTP_OK != responseCode)
        {
            installResult = false;
            errorCode = String.valueOf(responseCode);
        }
        else
        {
            installResult = true;
        }

        if (installResult)
        {
            try
            {
                // A size of 0 or less is treated as a broken download, and no install is tried.
                if (MntFile.getSize(path) > 0)
                {
                    MntApplication.checkInstallInterruptService(context, MntData.mViolationServiceList);
                    // isDevicePolicy selects the package-manager install path. Otherwise
                    // installApk runs with no install id.
                    if (isDevicePolicy)
                    {
                        MntApplication.installPackageManagerApk(context, path);
                    }
                    else
                    {
                        MntApplication.installApk(context, path,null);
                    }
                }
                else
                {
                    MntUtil.sendToast(context, R.string.noti___application_install_fail);
                    MntLog.writeD(TAG, "[" + TAG + "] Apk file is crash!!");
                    if (MntFile.exist(path))
                    {
                        MntFile.delete(path);
                    }
                }
            }catch(Exception e){
                MntLog.writeE(TAG, e);
            }
        }
        else
        {
            MntUtil.sendToast(context, R.string.noti___application_install_fail);
        }
        return installResult;
    }

    /**
     * Closes any open progress dialog and starts a new one showing the text of messageId. It then
     * posts a release request (type 1026) to the stored server_mdm_request URL, and the reply goes
     * to handler.
     */
    public static void sendCommandRelease(Context context, ProgressDialog progressDialog, int messageId, Handler handler)
    {
        if (progressDialog != null)
        {
            MntUtil.stopProgress(progressDialog);
        }


        MntUtil.startProgress(context, context.getResources().getString(messageId), true);


        MntDB dbHelper = MntDB.getInstance(context);
        String xml = MntXml.getXmlRequestRelease(context);
        String server_mdm = dbHelper.getValue("EnrollmentInfo", "server_mdm_request", null);
        HttpData httpData = new HttpData(1026, server_mdm, "POST", xml, handler, null);
        MntHttp httpManager = new MntHttp();
        httpManager.request(httpData);
    }

    /**
     * Release succeeds only when the HTTP code is 200, the message passes checkFormat, and its
     * responseCode element equals 1. Otherwise the error code is the HTTP result, 230202 for bad
     * or missing XML, or the server's code plus 100000, so 5 becomes 100005. A non-numeric
     * responseCode throws NumberFormatException out of this method.
     */
    public static void receiveCommandRequestRelease(Context context, int responseCode, String message, ProgressDialog progressDialog)
    {
        boolean result = true;
        String errorCode = "0";

        if(HttpURLConnection.HTTP_OK != responseCode){
            result = false;
            errorCode = String.valueOf(responseCode);
        }else{
            if(!MntXml.checkFormat(message)){
                result = false;
                errorCode = String.valueOf(230202);
            }else{
                String value = MntXml.getXmlElementsValue(message, "responseCode");

                if(value == null){
                    result = false;
                    errorCode = String.valueOf(230202);
                }else{
                    int temp = Integer.valueOf(value);

                    if(1 != temp){
                        result = false;
                        errorCode = String.valueOf(temp+100000);
                    }
                }
            }
        }

        if (result)
        {
            // On success the dialog is closed first, and then the release is passed on.
            // Manufacturer-API agents notify their manufacturer app. Every other agent sends the
            // release action to the service through runIntentInService.
            MntUtil.stopProgress(progressDialog);

            MntLog.writeI(TAG, ">>>>> SEND BROADCAST: com.talsara.aegis.AEGIS_MANAGING_COMMAND");
            if(Agent.getAPIType(context) == Agent.AGENT_TYPE_MANUFACTURE)
            {

                MntLog.writeI(TAG, ">>>>> SEND BROADCAST: com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                String PackageName = Agent.getManufactureAppId(context);
                // For the two known manufacturer packages, an installed version at or above the
                // stored threshold opens that package's ActivityLicense with extra_action_type
                // "release". Older versions, and any other package, get the deactivateManage
                // broadcast instead.
                if("com.talsara.aegis.mf.s".equalsIgnoreCase(PackageName))
                {
                    String upgradeLUVersion = MntApplication.getVersionName(context, PackageName);
                    if(upgradeLUVersion.compareTo(Agent.MANUFACTURE_SAMSUNG_AGENT_VERSION_30) >= 0)
                    {
                        ComponentName mLaunchingClass = new ComponentName("com.talsara.aegis.mf.s", "com.talsara.aegis.mf.s.ActivityLicense");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // NEW_TASK is needed because context may not be an Activity when
                        // startActivity is called.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(mLaunchingClass);
                        intent.putExtra("finish", 0);
                        intent.putExtra("extra_action_type", "release");
                        context.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("commandType", "deactivateManage");
                        intent.putExtra("extra_agent_type", Agent.getAgentType());
                        context.sendBroadcast(intent);
                    }
                }
                else if("com.talsara.aegis.mf.l".equalsIgnoreCase(PackageName))
                {
                    String upgradeLUVersion = MntApplication.getVersionName(context, PackageName);
                    if(upgradeLUVersion.compareTo(Agent.MANUFACTURE_LG_AGENT_VERSION_20) >=0)
                    {
                        ComponentName mLaunchingClass = new ComponentName("com.talsara.aegis.mf.l", "com.talsara.aegis.mf.l.ActivityLicense");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(mLaunchingClass);
                        intent.putExtra("finish", 0);
                        intent.putExtra("extra_action_type", "release");
                        context.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("commandType", "deactivateManage");
                        intent.putExtra("extra_agent_type", Agent.getAgentType());
                        context.sendBroadcast(intent);
                    }
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setAction("com.talsara.aegis.AEGIS_MANAGING_COMMAND");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("commandType", "deactivateManage");
                    intent.putExtra("extra_agent_type", Agent.getAgentType());
                    context.sendBroadcast(intent);
                }
            }
            else
            {
                Intent intent = new Intent();
                intent.setAction("com.talsara.aegis.AEGIS_ACTION_RELEASE");
                intent.putExtra("extra_broadcast_sender", DrawerFrameActivity.class.getName());
                ServiceAEGIS.runIntentInService(context, intent);
            }
        }
        else
        {
            // On failure the dialog is closed, and a toast shows the localized failure text with
            // the error code in brackets, such as "… [210404]".
            MntUtil.stopProgress(progressDialog);
            String msg = context.getResources().getString(R.string.popup___request_release_failed)+" [" +errorCode+"]";

            MntLog.writeE(TAG, msg);
            MntUtil.sendToast(context, msg);
        }
    }

    public static boolean checkUrl(final String url)
    {
        boolean bCorrect = false;

        try
        {
            URL serverUrl = new URL(url);
            if(serverUrl.getProtocol().toLowerCase().equals("https") || serverUrl.getProtocol().toLowerCase().equals("http"))
            {
                if(url.contains("://"))
                    bCorrect = true;
                else
                    bCorrect = false;
            }
            else
                bCorrect = false;

            if(!bCorrect)
                MntLog.writeE(TAG, "invalid url: " + url);
        }
        catch (MalformedURLException e)
        {
            MntLog.writeE(TAG, "invalid url: " + url);
        }
        catch(Exception e)
        {
            MntLog.writeE(TAG, e);
            MntLog.writeE(TAG, "invalid url: " + url);
        }
        catch (Throwable e)
        {
            MntLog.writeE(TAG, "invalid url: " + url);
        }

        return bCorrect;
    }

    /**
     * Builds a TLS SSLContext from the trust managers of the platform's default algorithm; a null
     * KeyStore selects the system CA store. That context's factory becomes the process-wide
     * default, so it affects every HttpsURLConnection created afterwards. A failure is only logged
     * and leaves the previous default in place.
     */
    public static void trustAllHosts()
    {
        // Use the platform's default trust managers to validate certificate chains
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            TrustManager[] trustManagers = tmf.getTrustManagers();

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }catch (Exception e){
            MntLog.writeE(TAG, e);
        }
    }

    public static String getServerTerms(String serverUrl, String restAddressUrl, String restAddressMdm)
    {
        String ip = "";
        boolean bHttp = true;

        if(serverUrl.contains("http://"))
        {
            ip = serverUrl.replace("http://", "");
            bHttp = true;
        }
        else if(serverUrl.contains("https://"))
        {
            ip = serverUrl.replace("https://", "");
            bHttp = false;
        }
        else
        {
            ip = serverUrl;
        }

        // Any colon counts as an existing port, and the check uses contains rather than
        // startsWith.
        if(ip.contains(":"))
        {
            serverUrl = serverUrl+"/mdm/"+restAddressUrl+restAddressMdm;
        }
        else
        {
            if(bHttp)
            {
                if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC ||Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS||
                        Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
                    serverUrl = serverUrl+":8081/mdm/"+restAddressUrl+restAddressMdm;
                else
                    serverUrl = serverUrl+":38081/mdm/"+restAddressUrl+restAddressMdm;
            }
            else
            {
                if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC ||Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS||
                        Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
                    serverUrl = serverUrl+":8441/mdm/"+restAddressUrl+restAddressMdm;
                else
                    serverUrl = serverUrl+":38441/mdm/"+restAddressUrl+restAddressMdm;
            }
        }
        return serverUrl;
    }



    public static String getServerIp(String serverUrl, String restAddressUrl)
    {
        String ip = "";
        boolean bHttp = true;

        if(serverUrl.contains("http://"))
        {
            ip = serverUrl.replace("http://", "");
            bHttp = true;
        }
        else if(serverUrl.contains("https://"))
        {
            ip = serverUrl.replace("https://", "");
            bHttp = false;
        }
        else
        {
            ip = serverUrl;
        }

        if(ip.contains(":"))
        {
            serverUrl = serverUrl+restAddressUrl;
        }
        else
        {
            if(bHttp)
            {
                if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                        || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                        || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
                    serverUrl = serverUrl+":8081"+restAddressUrl;
                else
                    serverUrl = serverUrl+":38081"+restAddressUrl;
            }
            else
            {
                if(Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_GMCITY
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_KPIC
                        || Agent.getAgentType() == Agent.AGENT_TYPE_MANUFACTURE_AMORE_PACIFIC
                        || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_SCLGAS
                        || Agent.getAgentType() == Agent.AGENT_TYPE_STANDARD_FSEC)
                    serverUrl = serverUrl+":8441"+restAddressUrl;
                else
                    serverUrl = serverUrl+":38441"+restAddressUrl;
            }
        }
        return serverUrl;
    }

    public static String getPort(String serverUrl)
    {
        String port = "0";
        try
        {

            if(serverUrl.contains("https://"))
            {
                serverUrl = serverUrl.replace("https://", "");
            }
            else if(serverUrl.contains("http://"))
            {
                serverUrl = serverUrl.replace("http://", "");
            }


            if(serverUrl.contains(":"))
            {
                port = serverUrl.substring(serverUrl.indexOf(":")+1, serverUrl.length());

                if(port.contains("mdm"))
                {
                    port = port.substring(0, port.indexOf("/"));
                }
            }
            else
            {
                port = "0";
            }
        }
        catch(Exception e)
        {
            MntLog.writeE(TAG, e);
            port = "0";
        }

        return port;
    }
}

// Stand-in for the upload service library (net.gotev:uploadservice, not served): the namespace of
// its status broadcasts.
package net.gotev.uploadservice;

public class UploadService {
    public static String NAMESPACE = "com.campus.life.app";
}

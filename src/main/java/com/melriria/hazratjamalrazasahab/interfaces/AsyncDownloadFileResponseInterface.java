/*
 * Callback that receives a download's status, saved file and extension.
 */
package com.melriria.hazratjamalrazasahab.interfaces;

import java.io.File;

public interface AsyncDownloadFileResponseInterface {

     void DownloadFileResponseInterface(String value, File pdfFile, String fileExt);
}

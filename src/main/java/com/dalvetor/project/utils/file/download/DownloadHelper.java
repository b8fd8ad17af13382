/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvetor.project.utils.file.download;

public class DownloadHelper {
}

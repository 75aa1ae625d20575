/*
 * Stand-in for the MSN client's file downloader (the MSN network is gone): only a type here.
 */
package rath.msnm.ftp;

public class VolatileDownloader {
}

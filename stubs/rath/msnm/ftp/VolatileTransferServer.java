/*
 * Stand-in for the MSN client's file transfer server (the MSN network is gone): only a type here.
 */
package rath.msnm.ftp;

public class VolatileTransferServer {
}

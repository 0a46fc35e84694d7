// Stand-in for the xUtils 2.x HttpException (com.lidroid.xutils.exception), which no registry
// serves (xUtils 3 uses other packages).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
}

/*
 * Installs a process-wide uncaught exception handler. It logs the stack trace and writes it, with
 * app and device details from CrashManagerConstants, into a file named after the crash time in
 * milliseconds. It then passes the exception on to the handler that was installed before it. The
 * file is written only once FILES_PATH has been set.
 */
package com.galnemex.rentCar.app.crashmanager;

import com.galnemex.frame.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 未捕获异常处理: 把崩溃信息写入 CrashManagerConstants.FILES_PATH 下的 .stacktrace 文件, 再交给原来的处理器。
 * 须在 CrashManagerConstants.loadFromContext 之后调用。
 */
public class CrashManager {

	public static void registerHandler() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Registering a second time would wrap one CrashHandler in another and write each crash
		// twice, so an existing one is kept.
		if (current instanceof CrashHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
	}

	private static class CrashHandler implements Thread.UncaughtExceptionHandler {

		private final Thread.UncaughtExceptionHandler defaultHandler;

		CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
			this.defaultHandler = defaultHandler;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter stack = new StringWriter();
			ex.printStackTrace(new PrintWriter(stack));
			Logger.e(stack.toString());
			// FILES_PATH stays null until loadFromContext runs with a context that has a files
			// directory; until then only the log line is produced.
			if (CrashManagerConstants.FILES_PATH != null) {
				Date now = new Date();
				FileWriter writer = null;
				try {
					writer = new FileWriter(new File(CrashManagerConstants.FILES_PATH, now.getTime() + ".stacktrace"));
					writer.write("Package: " + CrashManagerConstants.APP_PACKAGE + "\n");
					writer.write("Version: " + CrashManagerConstants.APP_VERSION + " ("
							+ CrashManagerConstants.APP_VERSION_NAME + ")\n");
					writer.write("Android: " + CrashManagerConstants.ANDROID_VERSION + "\n");
					writer.write("Manufacturer: " + CrashManagerConstants.PHONE_MANUFACTURER + "\n");
					writer.write("Model: " + CrashManagerConstants.PHONE_MODEL + "\n");
					writer.write("Date: " + now + "\n\n");
					writer.write(stack.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Delegating after the write means the previous handler acts only once the report has
			// been saved.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}

/*
 * Measures how fast each DNS record's address answers an HTTP HEAD request and orders the records
 * fastest first, with the work running on a fixed-size thread pool. Each runTask call queues one
 * job for a domain. The job reads that domain's Record array from the shared map and probes the
 * addresses one after another, using a new client from newInstance for each. It stores each timing
 * on its record, sorts the array with SampleComparator and then runs the caller's Callable. The
 * other methods pass through to the executor's shutdown and status calls, and reset sets ID_NUMBER
 * back to zero.
 */
package com.valrelia.android.api.checknetspeed;

import com.fast.android.dns.Record;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.utils.LogUtils;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ThreadPool {
	public final ExecutorService fixedThreadPool;
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final int SOCKET_OPERATION_TIMEOUT = 10000;
	private static final int SOCKET_BUFFER_SIZE = 8192;
	public long ID_NUMBER = 0;

	public ThreadPool(int threadNum) {
		// threadNum sets how many probe jobs run at once, and later runTask calls wait in the
		// queue; a value below 1 makes newFixedThreadPool throw IllegalArgumentException.
		fixedThreadPool = Executors.newFixedThreadPool(threadNum);
	}

	/**
	 * Probes every record of domain in tempMap, writes each elapsed time into the record, sorts the
	 * array in place, then invokes call; any exception is logged and call is skipped.
	 */
	public void runTask(final HashMap<String, Record[]> tempMap,
			final Callable<HashMap<String, Record[]>> call, final String domain) {
		fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// If the domain is not in tempMap this gives null, so the loop throws before
					// any probe runs.
					Record[] arrayRecord = tempMap.get(domain);
					for (int i = 0; i < arrayRecord.length; i++) {
						// A new client and connection manager is built for every record, and shut
						// down after its probe.
						HttpClient httpClient = newInstance();

						HttpHead httpHead = new HttpHead();
						// The URI targets the record's raw address, so this header carries the
						// domain name the server needs to route the request.
						httpHead.addHeader("host", domain);
						URI uri = new URI("http://" + arrayRecord[i].value
								+ "/api/client/config");
						httpHead.setURI(uri);
						// The clock starts just before execute, so the time covers connecting as
						// well as the response.
						long start = CalravikAuthApiConfig.getSystemTime();

						// A 200 stores the elapsed milliseconds; any other status, or no answer,
						// stores 999999999, which sorts that record last.
						try {
							if (httpClient.execute(httpHead).getStatusLine().getStatusCode() == 200) {
								arrayRecord[i].requestime = CalravikAuthApiConfig.getSystemTime() - start;
							} else {
								arrayRecord[i].requestime = 999999999L;
							}
						} catch (IOException e) {
							arrayRecord[i].requestime = 999999999L;
						} finally {
							// Runs whether the probe succeeded, got a bad status or threw, so no
							// connection manager is left open for the next record.
							httpClient.getConnectionManager().shutdown();
						}
					}
					// The array object held in tempMap is sorted in place, so call sees the
					// reordered records through the same map.
					sortByRequestTime(arrayRecord);
					call.call();
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
			}

			private void sortByRequestTime(Record[] arrayRecord) {
				Arrays.sort(arrayRecord, new SampleComparator());
			}
		});
	}

	class SampleComparator implements java.util.Comparator {
		public int compare(Object a, Object b) {
			// Sorts ascending by requestime: a record at 120 against one at 999999999 gives a
			// negative result, so the faster record comes first.
			return (int) (((Record) a).requestime - ((Record) b).requestime);
		}
	}

	public void reset() {
		ID_NUMBER = 0;
	}

	public boolean isShutdown() {
		return fixedThreadPool.isShutdown();
	}

	public void shutdownNow() {
		fixedThreadPool.shutdownNow();
	}

	public void shutdown() {
		fixedThreadPool.shutdown();
	}

	public static HttpClient newInstance() {
		HttpParams params = new BasicHttpParams();
		// With redirects off, a 3xx answer is not followed and counts as a non-200 probe, which
		// stores 999999999.
		params.setParameter("http.protocol.handle-redirects", false);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);
		// Connecting and reading can each wait up to 10 seconds; a timeout raises an IOException
		// subclass, which the probe records as 999999999.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
		HttpConnectionParams.setTcpNoDelay(params, true);
		// These limits allow 50 connections in total and 4 per route, although runTask sends only
		// one request per client.
		ConnManagerParams.setMaxTotalConnections(params, 50);
		final ConnPerRouteBean connPerRoute = new ConnPerRouteBean();
		connPerRoute.setDefaultMaxPerRoute(4);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		// HTTPS connections made with this client accept hostnames by the browser-compatible
		// matching rule.
		sslSocketFactory
				.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		final ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}
}

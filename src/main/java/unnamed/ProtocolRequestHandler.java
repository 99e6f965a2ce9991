/*
 * Base for server requests: subclasses supply the URL, parameters and response parsing, and
 * execute sends them with retries. context and requestParam must be set, by the constructor or
 * setContextAndParam, before execute.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.Map;

import org.json.JSONObject;

/**
 * 协议处理父类，
 * 处理包括协议组装提交到服务器,服务器数据返回数据解析数据等过程,
 * 不同的协议处理类只要修改数据格式{@link #getRequestParams()}和 {@link #parseResponse(JSONObject)}数据解析响应即可。
 * 
 */
public abstract class ProtocolRequestHandler<T, V> {
	public ProtocolRequestHandler(Context ctx, T data) {
		setContextAndParam(ctx, data);
	}

	public final void setContextAndParam(Context ctx, T data) {
		this.context = ctx;
		this.requestParam = data;
	}

	/**
	 * 数据提交服务器请求，支持请求异常重试
	 */
	public final V execute() throws AMapException {
		// With no request parameter nothing is sent and null is returned.
		if (requestParam != null) {
			return executeWithRetry();
		} else {
			return null;
		}
	}

	/**
	 * 重试提交数据服务器请求。重试用尽且响应带有错误信息时抛出AMapException
	 */
	public final V executeWithRetry() throws AMapException {
		// Makes up to maxRetries attempts; any Throwable, from sending or parsing, is reported and
		// retried. With 3, the third failure throws an AMapException with response.c when the last
		// response received has it, and otherwise returns null. A maxRetries of 0 skips the loop
		// and returns null.
		int retry = 0;
		com.amap.api.col._3l.fm.c response = null;
		V result = null; // 返回结果
		while (retry < maxRetries) {
			try {
				// 发送请求
				response = com.amap.api.col._3l.fm.c(context, SdkInfoProvider.getSdkInfo(), getUrl(),
						getRequestParams());
				result = parseResponse(getJsonFromResponse(response));
				break;
			} catch (Throwable e) {
				ErrorReporter.report(e, "AbstractProtocalHandler",
						"getDataMayThrow AMapException");
				e.printStackTrace();
				if (++retry >= maxRetries) {
					if (response != null && response.c != null) {
						throw new AMapException(response.c);
					} else {
						result = null;
					}
				}
			}
		}
		return result;
	}

	// 抽象方法
	public abstract String getUrl();

	public abstract Map<String, String> getRequestParams();

	/**
	 * 解析服务器返回的json数据
	 * 
	 * @param data
	 * @return 结果类
	 * @throws AMapException
	 */
	public abstract V parseResponse(JSONObject data)
			throws AMapException;

	/**
	 * 从响应中取出json数据
	 * @param response
	 */

	public abstract JSONObject getJsonFromResponse(com.amap.api.col._3l.fm.c response);

	public T requestParam;
	public int maxRetries = 3; // max retry count
	public Context context;
}

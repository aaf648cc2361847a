package com.welravel;

/**
 * Callback that receives the outcome code of an engine operation.
 */
interface msbEngCallBackWithError{
	void callback(msbEngineErrorCodes errorCode);
}

package com.welravel;

/**
 * Result codes passed to the engine callback interfaces.
 */
enum msbEngineErrorCodes{
	msbOK,		
	msbNoConnection,
	msbInvalidID,
	msbInvalidData
}

package com.mivorio.dev616791.app671103;

import android.support.v4.content.FileProvider;

/**
 * Empty FileProvider subclass
 */
public class FileProviderWrapper extends FileProvider {

}

/*
 * A Gson TypeToken subclass that supplies the File type when download responses are read.
 */
package it.solnolia.webus.api.requests

import com.google.gson.reflect.TypeToken
import java.io.File

class FileTypeToken : TypeToken<File>()

/*
 * Base fragment that gets the permissions a file pick needs and then stores a resized copy of the
 * picked file. Subclasses list permissions and supply the file Single. requestMissingPermissions
 * asks only for ungranted ones, and the permission result for its request code starts
 * loadSelectedFile. Outcomes reach the subclass through onFileLoaded or onFileError.
 */
package app.permission

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import androidx.fragment.app.Fragment
import com.belralin.icutils.utils.AvatarResizer
import io.reactivex.Single
import java.io.File
import java.util.UUID
import androidx.core.content.ContextCompat

abstract class PermissionFragment : Fragment() {

    abstract fun getRequiredPermissions(): List<String>

    abstract fun getFileSingle(): Single<Uri>

    abstract fun onFileLoaded(avatarUri: File)

    abstract fun onFileError(
        exception: Throwable
    )

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_PERMISSION_CODE) {
            loadSelectedFile()
        }
    }

    protected fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    protected fun requestMissingPermissions(): Boolean {
        val permissions = mutableListOf<String>()
        getRequiredPermissions().forEach { permission ->
            if (!hasPermission(permission)) {
                permissions.add(permission)
            }
        }

        if (permissions.isNotEmpty()) {
            requestPermissions(permissions.toTypedArray(), REQUEST_PERMISSION_CODE)
        }

        // True only when nothing had to be requested; with required [A, B] and only A granted, [B]
        // is requested and false is returned.
        return permissions.isEmpty()
    }

    @SuppressLint("CheckResult")
    protected fun loadSelectedFile() {
        getFileSingle().subscribe({
            // A detached fragment has no context, so the callback returns without calling
            // onFileLoaded or onFileError; the random name keeps earlier copies in filesDir from
            // being overwritten.
            val newFile = File((context ?: return@subscribe).filesDir, UUID.randomUUID().toString())
            AvatarResizer.resizeAvatar(File(it.path), newFile) { resizedFile ->
                if (resizedFile != null) {
                    onFileLoaded(resizedFile)
                } else {
                    // A null result from the resizer is reported as a NotFoundException.
                    onFileError(Resources.NotFoundException())
                }
            }
        }, {
            // Failures of the Single itself also go to onFileError.
            onFileError(it)
        })
    }

    companion object {
        const val REQUEST_PERMISSION_CODE = 2235
    }
}

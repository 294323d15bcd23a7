// Stand-in for the Raltatia SDK's permission check (the vendor SDK is not served by any registry).
package com.raltatia

interface PermissionChecker {
    /** Null when the permission state cannot be read. */
    fun hasFineLocationPermission(): Boolean?
}

/*
 * An interface that declares no methods, so implementing it adds no contract.
 */
package app.permission;

public interface PermissionCallback {
}

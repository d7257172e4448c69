/*
 * Declares a user-request contract that adds nothing to BaseContract.
 */
package app.user.contract;

import app.base.contract.BaseContract;

public interface UserRequestContract extends BaseContract {
}

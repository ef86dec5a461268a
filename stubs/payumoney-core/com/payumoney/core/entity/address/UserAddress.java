// Stand-in for com.payumoney.core.entity.address.UserAddress (PayUmoney SDK core): a user's address,
// only held by PPConfig.
package com.payumoney.core.entity.address;

public final class UserAddress {
}

/*
 * Declares lookup, paged free-text search, counting, id listing, saving and deletion of Account
 * records, with paging given as an offset and a count.
 */
package com.samsung.dpd.sirius.configuration.account;

import java.util.List;

public interface AccountRepository {

    List<Account> getAccounts(String search, int from, int number, String sortBy, String sortType);

    List<Account> getAccounts(List<Long> ids);

    Account getAccount(Long accountId);

    Account getAccount(String uri);

    int getAccountsNumber(String search);

    int getAccountsNumberByType(String accountType);

    void save(Account account);

    void delete(Account account);

    List<Long> getAccountIds(String search);

}

/*
 * Generic persistence contract over a bean type T: saving, removal, lookups by id or name, and
 * listings.
 */
package com.tcs.mobile.fretado.persistance;

import com.tcs.mobile.fretado.bean.Bean;

import java.util.List;

public interface DAO<T> {

	// C R U D
	T gravar(T bean);

	boolean remove(T bean);

	int removeAll(T bean);

	T findById(int id);

	T findByName(String name);

	List<T> list(Bean bean);

	List<T> listAll();

	void fechar();
}

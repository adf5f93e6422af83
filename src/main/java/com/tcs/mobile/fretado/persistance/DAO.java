package com.tcs.mobile.fretado.persistance;

import com.tcs.mobile.fretado.bean.Bean;

import java.util.List;

public interface DAO<T> {

	// C R U D
	T gravar(T backUpNetworkBean);

	boolean remove(T backUpNetworkBean);

	int removeAll(T backUpNetworkBean);

	T findById(int id);

	T findByName(String name);

	List<T> list(Bean bean);

	List<T> listAll();

	void fechar();
}

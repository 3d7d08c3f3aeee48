/*
 * Keeps a singly linked FIFO of at most capacity items; add appends at the tail and, when full,
 * first drops the oldest through remove, so with capacity 3 adding a, b, c, d leaves b, c, d.
 * head, tail and count are shared by every method with no guard for concurrent use.
 */
package com.netease.nimlib.util;

import com.cymenia.ConfigStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 循环先进先出有界队列
 * 非线程安全
 * </pre>
 */
public class BoundedQueue<T> {
	
	private class Node {
		T value;
		Node next;
	}
	
	private Node head;
	private Node tail;
	private int count = 0;
	private final int capacity;
	
	public BoundedQueue(int capacity) {
		if (capacity <= 0) {
			throw new IllegalArgumentException(ConfigStrings.getString(""));
		}
		this.capacity = capacity;
	}
	
	private void appendNode(T t) {
		// On an empty queue a fresh chain is started at head, so a tail left behind after remove
		// emptied the queue is never linked to.
		if (count == 0) {
			// 空元素
			head = new Node();
			head.value = t;
			tail = head;
			count++;
		} else if (count > 0) {
			Node node = new Node();
			node.value = t;
			tail.next = node;
			tail = node;
			count++;
		}
	}

    public void add(T t) {
		// 超出容量最早入队的被踢出
		if (size() == capacity) {
			remove();
			appendNode(t);
		} else {
			appendNode(t);
		}
	}
	
	public int size() {
		return count;
	}
	
	/**
	 * 转换为ArrayList返回
	 */
	public List<T> toList() {
		List<T> list = new ArrayList<>(size());
		
		Node p = head;
		while (p != null) {
			list.add(p.value);
			p = p.next;
		}
		
		return list;
	}
	
	public T remove() {
		if (count == 0) {
			throw new ArrayIndexOutOfBoundsException();
		} else {
			Node node = head;
			head = head.next;
			--count;
			return node.value;
		}
	}
	
	/**
	 * 全部清空
	 */
	public void clear() {
		while (size() != 0) {
			remove();
		}
	}
}

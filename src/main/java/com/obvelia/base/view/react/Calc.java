/*
 * Evaluates an arithmetic expression string built from decimal numbers, + - * / and parentheses.
 * infixExpToPostExp turns the text into a postfix token list, folding parentheses into operator
 * priority instead of stacking them. doCalc then walks that list with a stack of strings. Any
 * runtime failure during evaluation gives 0. A failure during conversion prints its stack trace,
 * and evaluation proceeds with whatever tokens were gathered.
 */
package com.obvelia.base.view.react;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Calc {
    public static double calc(String operate) {
        List<String> postExp = infixExpToPostExp(operate);
        return doCalc(postExp);
    }

    //计算后缀表达式
    private static double doCalc(List<String> expList) {
        Stack<String> stack = new Stack<String>();
        try {
            for (int i = 0; i < expList.size(); i++) {
                String str = expList.get(i);

                if (isOperator(str)) {
                    // Operands come off in reverse order, so the second pop is the left operand.
                    // For 8 2 -, the stack holds 8 then 2, and the result is 8 - 2 = 6.
                    double operator2 = Double.parseDouble(stack.pop());
                    double operator1 = Double.parseDouble(stack.pop());

                    //计算结果入栈
                    String tmpResult = String.valueOf(doOperate(operator1, operator2, str));
                    stack.push(tmpResult);
                } else {
                    //遇到操作数，则将操作数入栈
                    stack.push(str);
                }
            }

            //此时栈中只有一个元素
            return Double.parseDouble(stack.pop());
        } catch (RuntimeException e) {
            // Empty input, missing operands and non-numeric tokens all throw runtime exceptions
            // here, and each yields 0.
            return 0;
        }
    }

    /**
     * 计算
     *
     * @param operator1
     * @param operator2
     * @param opera
     * @return
     */
    private static double doOperate(double operator1, double operator2, String opera) {
        if (opera.equals("+")) {
            return operator1 + operator2;
        } else if (opera.equals("-")) {
            return operator1 - operator2;
        } else if (opera.equals("*")) {
            return operator1 * operator2;
        } else {
            // isOperator lets only / reach this branch. Double division by zero gives infinity or
            // NaN rather than throwing, so it does not fall back to 0.
            return operator1 / operator2;
        }

    }

    private static boolean isOperator(String str) {
        if (str.equals("+")
                || str.equals("-")
                || str.equals("*")
                || str.equals("/")) {
            return true;
        } else {
            return false;
        }
    }

    /*将中缀表达式转换成后缀表达式
     * 规则如下
     * 1、逐个扫描中缀表达式
     * 2、如果：
     * 遇到数字，直接加入后缀表达式
     * 遇到左括号，括号加权系数+10；遇到右括号，系数-10
     * 遇到运算符且栈为空或优先级大于栈顶运算符，将运算符入栈
     * 遇到运算符且优先级小于等于栈顶运算符，则栈顶元素弹出，然后依次比较直至栈顶优先级小于该运算符，然后当前元素入栈。
     * 3、当扫描完毕，依次弹出栈中元素
     * */
    private static List<String> infixExpToPostExp(String exp) {
        List<String> postExp = new ArrayList<String>();
        StringBuffer tmp = new StringBuffer();
        Stack<Pair<Integer, Character>> stack = new Stack<Pair<Integer, Character>>();

        //当前栈顶元素
        Pair<Integer, Character> top;

        //将形如( 100 + 2) / 5 * 2 -900
        // 的表达式转换为后缀表达式
        try {
            //括号加权系数
            int count = 0;

            int size = exp.length();
            //扫描中缀表达式
            for (int i = 0; i < size; i++) {
                // Characters other than whitespace, parentheses, the four operators, digits and
                // '.' match no branch and are ignored.
                char c = exp.charAt(i);

                //过滤空白符
                if (c == '\t' || c == ' ') {
                }
                //遇到左括号，系数+10
                else if (c == '(') {
                    count += 10;
                }
                //遇到右括号，系数-10
                else if (c == ')') {
                    count -= 10;
                }
                //遇到运算符
                else if (c == '+' || c == '-' || c == '*' || c == '/') {
                    Pair<Integer, Character> pair = new Pair<Integer, Character>(priority(c, count), c);

                    //比较优先级, 弹出栈顶高优先级运算符
                    while (!stack.empty()) {
                        top = stack.peek();
                        // Using >= makes operators of equal priority apply left to right. In
                        // 8-2-1, the first - is popped before the second is pushed, giving 8 2 - 1
                        // -, which evaluates to 5.
                        if (top != null && top.first >= pair.first) {
                            //后缀表达式形如a b +
                            stack.pop();
                            postExp.add("" + top.second);
                        } else {
                            break;
                        }
                    }

                    //运算符入栈
                    stack.push(pair);
                }
                //遇到数字
                else if (isNum(c)) {
                    // A number is any maximal run of digits and dots, taken without validation. A
                    // run like 1.2.3 passes here, fails later in parseDouble, and makes calc
                    // return 0.
                    while (isNum(c)) {
                        tmp.append(c);
                        if (++i < size) {
                            c = exp.charAt(i);
                        } else {
                            break;
                        }
                    }
                    postExp.add(tmp.toString());
                    tmp = new StringBuffer();
                    //i 已指向数字后的字符，抵消循环的自增
                    i--;
                }
            }

            //栈中弹出剩余运算符
            while (!stack.isEmpty()) {
                // Stack priorities strictly rise from bottom to top, because each push first pops
                // anything of equal or higher priority. Popping the remainder therefore emits
                // operators in the right order.
                postExp.add("" + stack.pop().second);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return postExp;
    }

    /**
     * 判断是否为数字
     */
    private static boolean isNum(char c) {
        // Treating '.' as part of a number keeps decimals as one token.
        return Character.isDigit(c) || c == '.';
    }

    /**
     * 返回运算符优先级
     */
    private static int priority(char c, int m) {
        // Multiplication and division rank one above addition and subtraction at the same nesting
        // depth, and each parenthesis level adds 10. Depth therefore outranks operator kind: +
        // inside one pair (11) beats * outside (2).
        int pri = 0;
        if (c == '+' || c == '-') {
            pri = m + 1;
        } else if (c == '*' || c == '/') {
            pri = m + 2;
        } else {
            pri = 0;
        }
        return pri;
    }


}

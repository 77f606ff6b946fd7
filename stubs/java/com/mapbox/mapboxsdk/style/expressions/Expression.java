// Stand-in for the Mapbox Maps SDK for Android v9 (com.mapbox.mapboxsdk), whose native renderer is not available off a device.
package com.mapbox.mapboxsdk.style.expressions;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/** A style expression: an operator and its arguments, evaluated against feature properties. */
public class Expression {
  private final String operator;
  private final Expression[] arguments;

  Expression(String operator, Expression... arguments) {
    this.operator = operator;
    this.arguments = arguments;
  }

  /** A constant value. */
  public static class ExpressionLiteral extends Expression {
    private final Object literal;

    ExpressionLiteral(Object literal) {
      super("literal");
      this.literal = literal;
    }

    @Override
    public Object evaluate(@Nullable JsonObject properties, @Nullable Object accumulated) {
      return literal;
    }

    @Override
    public String toString() {
      return literal instanceof String ? "\"" + literal + "\"" : String.valueOf(literal);
    }
  }

  public static Expression literal(Number number) { return new ExpressionLiteral(number); }

  public static Expression literal(boolean bool) { return new ExpressionLiteral(bool); }

  public static Expression get(String key) { return new Expression("get", new ExpressionLiteral(key)); }

  public static Expression has(String key) { return new Expression("has", new ExpressionLiteral(key)); }

  public static Expression eq(Expression compareOne, Expression compareTwo) { return new Expression("==", compareOne, compareTwo); }

  public static Expression eq(Expression compareOne, String compareTwo) { return eq(compareOne, new ExpressionLiteral(compareTwo)); }

  public static Expression eq(Expression compareOne, boolean compareTwo) { return eq(compareOne, literal(compareTwo)); }

  public static Expression switchCase(Expression... input) { return new Expression("case", input); }

  public static Expression max(Expression... numbers) { return new Expression("max", numbers); }

  public static Expression accumulated() { return new Expression("accumulated"); }

  public static Expression rgb(Number red, Number green, Number blue) {
    return new Expression("rgb", literal(red), literal(green), literal(blue));
  }

  public static Expression toString(Expression input) { return new Expression("to-string", input); }

  /**
   * The value for a feature with these properties; accumulated is the running value of a cluster
   * property. Numbers come back as Double.
   */
  public Object evaluate(@Nullable JsonObject properties, @Nullable Object accumulated) {
    // The SDK's Expression has no such evaluation, because its native renderer evaluates
    // expressions. Here only the operators handled below work, and any other operator throws
    // IllegalArgumentException.
    switch (operator) {
      case "get": {
        JsonElement e = properties == null ? null : properties.get((String) arg(0, properties, accumulated));
        if (e == null || !e.isJsonPrimitive()) return e == null || e.isJsonNull() ? null : e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? (Object) p.getAsBoolean() : p.isNumber() ? (Object) p.getAsDouble() : p.getAsString();
      }
      case "has":
        return properties != null && properties.has((String) arg(0, properties, accumulated));
      case "==": {
        Object a = arg(0, properties, accumulated);
        Object b = arg(1, properties, accumulated);
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a == null ? b == null : a.equals(b);
      }
      case "case":
        for (int i = 0; i + 1 < arguments.length; i += 2) {
          if (Boolean.TRUE.equals(arg(i, properties, accumulated))) return arg(i + 1, properties, accumulated);
        }
        return arg(arguments.length - 1, properties, accumulated);
      case "max": {
        Double max = null;
        for (int i = 0; i < arguments.length; i++) {
          Object v = arg(i, properties, accumulated);
          if (v instanceof Number && (max == null || ((Number) v).doubleValue() > max)) max = ((Number) v).doubleValue();
        }
        return max;
      }
      case "accumulated":
        return accumulated instanceof Number ? ((Number) accumulated).doubleValue() : accumulated;
      case "rgb":
        return String.format(Locale.US, "rgba(%d, %d, %d, 1)", ((Number) arg(0, properties, accumulated)).intValue(),
          ((Number) arg(1, properties, accumulated)).intValue(), ((Number) arg(2, properties, accumulated)).intValue());
      case "to-string": {
        Object v = arg(0, properties, accumulated);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? "" : String.valueOf(v);
      }
      default:
        throw new IllegalArgumentException("Unsupported expression operator " + operator);
    }
  }

  private Object arg(int index, JsonObject properties, Object accumulated) {
    Object v = arguments[index].evaluate(properties, accumulated);
    return v instanceof Number && !(v instanceof Double) ? (Object) ((Number) v).doubleValue() : v;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("[\"").append(operator).append('"');
    for (Expression a : arguments) sb.append(", ").append(a);
    return sb.append(']').toString();
  }
}

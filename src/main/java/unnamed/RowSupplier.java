/*
 * Supplier that returns the WndPage.Row it was built with; kind is stored and switched on, but
 * both branches return that same row.
 */
package unnamed;

import at.solmerel.gate.windows.WndPage;

import java.util.function.Supplier;

public final class RowSupplier implements Supplier {
   public final int kind;
   public final WndPage.Row row;

   public RowSupplier(WndPage.Row row, int kind) {
      this.kind = kind;
      this.row = row;
   }

   @Override
   public final Object get() {
      switch(this.kind) {
      case 0:
         break;
      default:
         break;
      }

      return this.row;
   }
}
